package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.a.a;
import org.greenrobot.eventbus.a.b;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;
import org.greenrobot.eventbus.k;
import org.greenrobot.eventbus.l;

/**
 * Wraps one listener; register and unregister report failures only through the log.
 */
public class Subscriber {
    private IEventListener mEventListener;
    private c mEventBus;

    Subscriber(c eventBus, IEventListener eventListener) {
        this.mEventBus = eventBus;
        this.mEventListener = eventListener;
    }

    public void register() {
		try {
			c eventBus = this.mEventBus;
			// Lookup uses this Subscriber's runtime class, not the listener's class, so the cached
			// method list is shared by all instances of that class.
			Class subscriberClass = getClass();
			l methodFinder = eventBus.b;
			// subscriber methods are cached per class
			List<k> subscriberMethods = l.a.get(subscriberClass);
			if (subscriberMethods == null) {
				// Both branches build the method list for the class and each of its superclasses.
				if (methodFinder.c) {
					l.a findState = l.a();
					findState.a(subscriberClass);
					while (findState.f != null) {
						methodFinder.b(findState);
						findState.a();
					}
					subscriberMethods = l.a(findState);
				} else {
					l.a findState = l.a();
					findState.a(subscriberClass);
					while (findState.f != null) {
						a subscriberInfo;
						found: {
							// Reuse the held info only when it was built for the current class f.
							if (findState.h != null && findState.h.c() != null) {
								subscriberInfo = findState.h.c();
								if (findState.f == subscriberInfo.a()) {
									break found;
								}
							}
							searchIndexes: {
								// Otherwise take the first non-null info from the index list; if
								// there is none, it stays null.
								if (methodFinder.b != null) {
									Iterator<b> iterator = methodFinder.b.iterator();
									do {
										if (!iterator.hasNext()) {
											break searchIndexes;
										}
										subscriberInfo = iterator.next().a();
									} while (subscriberInfo == null);
									break found;
								}
							}
							subscriberInfo = null;
						}
						findState.h = subscriberInfo;
						if (findState.h != null) {
							for (k subscriberMethod : findState.h.b()) {
								// Only methods accepted by findState.a are added.
								if (findState.a(subscriberMethod.a, subscriberMethod.c)) {
									findState.a.add(subscriberMethod);
								}
							}
						} else {
							methodFinder.b(findState);
						}
						findState.a();
					}
					subscriberMethods = l.a(findState);
				}
				// No methods found throws, but the catch below logs it, so register never throws
				// to the caller.
				if (subscriberMethods.isEmpty()) {
					throw new EventBusException("Subscriber " + subscriberClass
							+ " and its super classes have no public methods with the @Subscribe annotation");
				}
				l.a.put(subscriberClass, subscriberMethods);
			}
			// Holding the bus monitor adds all methods as one step, so no other thread sees a
			// partly registered subscriber.
			synchronized (eventBus) {
				for (k subscriberMethod : subscriberMethods) {
					eventBus.a(this, subscriberMethod);
				}
			}
		} catch (Exception e) {
			Logger.e("Subscriber", "register failed. this is "+this, e);
		}
    }

    public void unregister() {
		try {
			this.mEventBus.a(this);
		} catch (Exception e) {
			Logger.e("Subscriber", "unregister failed. this is "+this, e);
		}
    }

    @i( a = ThreadMode.MAIN, b=false, c=0 )
    public void onEventMessage(EventMessage eventMessage) {
        // Messages arriving with no listener are dropped with a warning.
        if(mEventListener == null) {
            Logger.w("Subscriber", "onEventMessage, no event listener, ignore.");
            return;
        }

        try {
            mEventListener.handlerMessage(eventMessage);
        } catch(Exception e) {
            Logger.e("Subscriber", "onEventMessage, process event message failed. ", e);
        }
    }
}
