/*
 * Hands out subscribers and a single shared publisher, all bound to one EventBus that this
 * instance creates lazily on first use. Each lock guards only its own lazy field, so getPublisher
 * holds publishLock and then takes eventBusLock inside getEventBus.
 */
package com.huawei.videocloud.framework.component.eventbus;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEventBus  {
    private Object eventBusLock = new Object();
    private EventBus mEventBus;
    private Object publishLock = new Object();
    private Publisher mPublisher;

    public BaseEventBus() {
    }

    /**
     * Each call builds a new Subscriber, which receives nothing until register is called on it.
     */
    public Subscriber getSubscriber(IEventListener eventListener) {
        return new Subscriber(this.getEventBus(), eventListener);
    }

    public Publisher getPublisher() {
        synchronized(this.publishLock) {
            if (this.mPublisher == null) {
                this.mPublisher = new Publisher(this.getEventBus());
            }

            return this.mPublisher;
        }
    }

    private EventBus getEventBus() {
        synchronized(this.eventBusLock) {
            if (this.mEventBus == null) {
                this.mEventBus = new EventBus();
            }

            return this.mEventBus;
        }
    }

}
