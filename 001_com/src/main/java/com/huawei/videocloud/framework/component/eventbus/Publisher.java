package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import org.greenrobot.eventbus.c;

public class Publisher {
    c mEventBus;

    Publisher(c eventBus) {
        this.mEventBus = eventBus;
    }

    /**
     * Failures are only logged; the caller is never told the post failed.
     */
    public void post(EventMessage eventMessage) {
		try {
			this.mEventBus.b(eventMessage);
		} catch (Exception e) {
			Logger.e("Publisher", "post failed. this is ", e);
		}
	}
}
