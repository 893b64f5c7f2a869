/*
 * Links a bus to an IEventListener. Between register and unregister, each EventMessage posted on
 * the bus arrives in onEventMessage and is passed to the listener. Registration failures are
 * logged rather than thrown.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Subscriber {
    private IEventListener mEventListener;
    private EventBus mEventBus;

    Subscriber(EventBus eventBus, IEventListener eventListener) {
        this.mEventBus = eventBus;
        this.mEventListener = eventListener;
    }

    public void register() {
		try {
			// A class without @Subscribe methods throws, but the catch below logs it, so register
			// never throws to the caller.
			this.mEventBus.register(this);
		} catch (Exception e) {
			Logger.e("Subscriber", "register failed. this is "+this, e);
		}
    }

    /**
     * Errors here, such as unregistering twice, are logged and not rethrown.
     */
    public void unregister() {
		try {
			this.mEventBus.unregister(this);
		} catch (Exception e) {
			Logger.e("Subscriber", "unregister failed. this is "+this, e);
		}
    }

    /**
     * Runs on the main thread and is not sticky, so only messages posted after registering are
     * delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onEventMessage(EventMessage eventMessage) {
        // With a null listener, every message becomes a logged no-op.
        if(mEventListener == null) {
            Logger.w("Subscriber", "onEventMessage, no event listener, ignore.");
            return;
        }

        // Listener exceptions are caught and logged, so one failing handler does not propagate
        // back into the bus.
        try {
            mEventListener.handlerMessage(eventMessage);
        } catch(Exception e) {
            Logger.e("Subscriber", "onEventMessage, process event message failed. ", e);
        }
    }
}
