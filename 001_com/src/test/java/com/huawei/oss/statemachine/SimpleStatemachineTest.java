/*
 * Checks a SimpleStatemachine over String states and events with a Boolean context. A transition
 * registered with a source state runs only when its condition holds for the context passed to
 * fire. One registered without a source state applies from whichever state the machine is in. Each
 * test registers its transitions, then calls create with the start state, then drives the machine
 * with canAccept and fire.
 */
package com.huawei.oss.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.impl.simple.SimpleStatemachine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SimpleStatemachineTest {

    /**
     * Condition that holds exactly when the context is true, so the Boolean given to canAccept or
     * fire decides the guard.
     */
    private static StateMachineCondition<Boolean> whenTrue() {
        return new StateMachineCondition<Boolean>() {
            public String name() {
                return "whenTrue";
            }

            public boolean isSatisfied(Boolean context) {
                return context;
            }

            public String getDescription() {
                return name();
            }
        };
    }

    @Test
    public void guardedTransitionMovesOnlyWhenItsConditionHolds() {
        final List<String> seen = new ArrayList<String>();
        SimpleStatemachine<String, String, Boolean> machine = new SimpleStatemachine<String, String, Boolean>();
        // The action records each transition it runs as "from>to", so the list shows both whether
        // and where the machine moved.
        machine.register("idle", "playing", "play", whenTrue(), (from, to, event, context) -> seen.add(from + ">" + to));
        machine.create("idle");

        assertFalse(machine.canAccept("play", false));
        machine.fire("play", false);
        assertTrue(seen.isEmpty());
        // An event with no registered transition is refused even with a true context.
        assertFalse(machine.canAccept("pause", true));

        machine.fire("play", true);
        assertEquals("[idle>playing]", seen.toString());
        assertFalse("the machine left idle", machine.canAccept("play", true));
    }

    @Test
    public void wildcardActionAppliesFromEveryState() {
        SimpleStatemachine<String, String, Boolean> machine = new SimpleStatemachine<String, String, Boolean>();
        machine.register("idle", "playing", "play", null, null);
        // This four-argument register has no source state; the test relies on it applying from
        // "playing".
        machine.register("stopped", "stop", null, null);
        machine.register("stopped", "idle", "reset", null, null);
        machine.create("idle");

        machine.fire("play", true);
        assertTrue(machine.canAccept("stop", true));
        machine.fire("stop", true);
        assertTrue("stopped accepts reset", machine.canAccept("reset", true));
        machine.fire("reset", true);
        assertTrue("back in idle", machine.canAccept("play", true));
    }
}
