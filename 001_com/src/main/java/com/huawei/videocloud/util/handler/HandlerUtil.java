/*
 * Runs callbacks with their arguments on the looper thread of a shared ViewHandler, optionally
 * after a delay. Each request gets a message id from a synchronized counter, and that id can then
 * be checked or cancelled. init must run first, on a thread with a Looper, because it creates the
 * handler the other methods use.
 */
package com.huawei.videocloud.util.handler;

import android.os.Message;

public class HandlerUtil {
	private static ViewHandler mHandler = null;
	private static int messageWhat = 0;

	public static void init() {
		mHandler = new ViewHandler() {
			@Override
			public void handleMessage(Message message) {
				HandlerHolder holder;
				if (message != null && message.obj != null) {
					if (message.obj instanceof HandlerHolder) {
						holder = (HandlerHolder) (message.obj);
						if (holder.callBack != null) {
							holder.callBack.handleMessage(holder.objs);
						}
					}

				}
			}
		};
		// Restarting the counter means ids issued before init may be handed out again.
		messageWhat = 0;
	}

	public static int  handleMessage(HandlerCallBack callBack, Object... objs) {
		return handleMessage(0, callBack, objs);
	}

	public static int  handleMessage(long time, HandlerCallBack callBack,
			Object... objs) {
		int what;
		synchronized (HandlerUtil.class) {
			// Ids run 1, 2, … up to MAX_VALUE−1, then wrap to 0 and count up again, so an id is
			// unique only among messages still pending.
			if (++messageWhat == Integer.MAX_VALUE) {
				messageWhat = 0;
			}
			what = messageWhat;
		}
		HandlerHolder holder = new HandlerHolder();
		holder.callBack = callBack;
		holder.objs = objs;
		Message msg = new Message();
		msg.what = what;
		msg.obj = holder;
		// time is the delay in milliseconds; the returned id works with removeCallBack and
		// hasMessage.
		mHandler.sendMessageDelayed(msg, time);
		return what;
	}

	public static void removeCallBack(int msgId) {
		mHandler.removeMessages(msgId);
	}
	
	public static boolean hasMessage(int msgId) {
	    return mHandler.hasMessages(msgId);
	}

	public interface HandlerCallBack {
		public void handleMessage(Object[] objs);
	}

	/**
	 * Pairs a callback with its arguments; handleMessage ignores any message whose obj is not one
	 * of these or has no callback.
	 */
	private static class HandlerHolder {
		private Object[] objs = null;
		private HandlerCallBack callBack = null;
	}

}
