/*
 * Provides an abstract message handler that is also a binder stub, so other code can send it
 * messages locally or through the IHandler interface. Every send, post, obtain and remove call is
 * forwarded to a private android.os.Handler. That inner handler holds this object only weakly, so
 * queued messages do not keep it alive. Messages that arrive after it has been collected are
 * dropped. Subclasses implement handleMessage, which runs on the inner handler's looper thread.
 */
package com.huawei.videocloud.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.himovie.handler.IHandler;
import com.elrotec.framework.plugable.Logger;

import java.lang.ref.WeakReference;

public abstract class ViewHandler extends IHandler.Stub {

    private static final String TAG = "ViewHandler";
    private MyHandler innerHandler = null;

    /**
     * Holds the outer object through a WeakReference, so a pending message does not keep it from
     * being garbage collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<ViewHandler> parent = null;

        MyHandler(WeakReference<ViewHandler> ref) {
            super();
            parent = ref;
        }

        MyHandler(WeakReference<ViewHandler> ref, WeakReference<Looper> refL) {
            super(refL.get());
            parent = ref;
        }

        @Override
        public void handleMessage(Message msg) {

            // Every delivered message is logged with its what code before dispatch.
            Logger.i(TAG, "[MyHandler][handleMessage]-->msg.what = " + msg.what);
            ViewHandler handler = parent.get();
            // Once the outer object has been collected the message is silently discarded.
            if (handler != null) {
                    handler.handleMessage(msg);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one, such as the main thread.
     */
    public ViewHandler() {
        WeakReference<ViewHandler> ref = new WeakReference<ViewHandler>(this);
        innerHandler = new MyHandler(ref);
    }

    public ViewHandler(Looper looper) {
        WeakReference<ViewHandler> ref = new WeakReference<ViewHandler>(this);
        WeakReference<Looper> refL = new WeakReference<Looper>(looper);
        // The looper is read from its weak reference right away in MyHandler's constructor, and
        // Handler keeps its own reference to it.
        innerHandler = new MyHandler(ref, refL);
    }

    public final boolean sendEmptyMessage(int what) {
        return innerHandler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return innerHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return innerHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return innerHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return innerHandler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return innerHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        innerHandler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        innerHandler.removeMessages(what, object);
    }
    
    public abstract void handleMessage(Message msg);

    public final Message obtainMessage(int what) {
        return innerHandler.obtainMessage(what);
    }

    public final Message obtainMessage() {
        return innerHandler.obtainMessage();
    }

    public final Message obtainMessage(int what, Object object) {
        return innerHandler.obtainMessage(what, object);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object object) {
        return innerHandler.obtainMessage(what, arg1, arg2, object);
    }

    public final boolean post(Runnable runnable) {
        return innerHandler.post(runnable);
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return innerHandler.postAtFrontOfQueue(runnable);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return innerHandler.postDelayed(runnable, delayMillis);
    }

    public final void removeCallbacks(Runnable runnable) {
        innerHandler.removeCallbacks(runnable);
    }

    public final boolean hasMessages(int what) {
        return innerHandler.hasMessages(what);
    }
    
    @Override
    public String getName() throws RemoteException {
        return "ViewHandler";
    }

    @Override
    public void remoteMessage(int what, int arg1, int arg2) throws RemoteException {
        // Binder calls arrive on a binder thread; re-posting through the inner handler makes
        // handleMessage run on the handler's looper thread instead.
        innerHandler.sendMessage(innerHandler.obtainMessage(what, arg1, arg2));
    }

    /**
     * A null token removes every pending callback and message, as
     * Handler.removeCallbacksAndMessages does.
     */
    public void removeCallbacksAndMessages(Object token) {
        innerHandler.removeCallbacksAndMessages(token);
    }

}
