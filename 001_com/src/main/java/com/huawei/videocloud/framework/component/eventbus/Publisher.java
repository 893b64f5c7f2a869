/*
 * Sends messages into one bus; each post reaches the Subscribers currently registered on that bus.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import org.greenrobot.eventbus.EventBus;

public class Publisher {
    EventBus mEventBus;

    Publisher(EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    public void post(EventMessage eventMessage) {
		try {
			this.mEventBus.post(eventMessage);
		} catch (Exception e) {
			Logger.e("Publisher", "post failed. this is ", e);
		}
	}
}
