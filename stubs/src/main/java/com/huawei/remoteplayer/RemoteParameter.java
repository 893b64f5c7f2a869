package com.huawei.remoteplayer;

/**
 * Stand-in for the remote player's parameter wrapper: one value passed to or from the player
 * service.
 */
public class RemoteParameter {
    private final Object value;

    public RemoteParameter(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
