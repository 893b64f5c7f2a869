/*
 * Wraps a Cast session for one page. The constructor registers sessionCallback with
 * sessionManager. Session events move status through setStatus, which reports each change with the
 * old value to CastListener. The remote media client is only looked up while status is past
 * Connecting. Status updates from it can turn CastLoading into Cast, progress goes to the
 * CastListener, and queue updates go to queueListener. The page must call onResumeCast,
 * onPauseCast and onDestroyCast in lifecycle order to attach and detach these listeners.
 */
package com.huawei.videocloud.logic.cast;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.e;
import com.google.android.gms.cast.framework.f;
import com.google.android.gms.cast.framework.g;
import com.google.android.gms.common.GoogleApiAvailability;
import com.elrotec.framework.plugable.Logger;

/**
 * 投屏工具类
 */
public final class CastHelper {
    private static final String TAG = "CastHelper";
    private com.google.android.gms.cast.framework.b castContext;
    public f sessionManager;
    /**
     * Starting at Disconnect means getRemoteMediaClient returns null until a session callback or a
     * caller moves status past Connecting.
     */
    CastStatus status = CastStatus.Disconnect;
    /**
     * 投屏状态监听器
     */
    CastListener listener;
    public CastHelper(FragmentActivity activity, CastListener listener) {
        this.castContext = com.google.android.gms.cast.framework.b.a(activity);
        this.sessionManager = castContext.a();
        sessionManager.a(sessionCallback);
        this.listener = listener;
    }

    /**
     * Makes the helper of a page and sets its route button up for Cast devices.
     *
     * @return null when Google Play services are not available on the device
     */
    public static CastHelper newInstance(MediaRouteButton routeButton, CastListener listener,
            FragmentActivity activity) {
        // Any result other than 0 (success) means no casting, and callers must handle the null.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
            Logger.d(TAG, "no google service, no cast.");
            return null;
        }
        CastButtonFactory.setUpMediaRouteButton(activity, routeButton);
        return new CastHelper(activity, listener);
    }
    /**
     * 投屏进度监听器
     */
    public final com.google.android.gms.cast.framework.media.b.d progressListener = new com.google.android.gms.cast.framework.media.b.d() {
        @Override
        public final void a(long progressMs, long durationMs) {
            // Both values are forwarded in the same order. There is no null check, so a listener
            // must be given.
            listener.onProgressUpdated(progressMs, durationMs);
        }
    };
    
    /**
     * 队列监听器
     */
    public interface QueueStatusListener {
        /**
         * on Queue Status Updated
         * 
         * @param playerState the playerState
         * @param metadataChanged the metadataChanged
         */
        void onQueueStatusUpdated(int playerState, boolean metadataChanged);
    }

    /**
     * 队列监听器中转
     */
    public QueueStatusListener queueListener;

    /**
     * False means b() ran since the last c(); c() passes on whether it ran and then resets it to true.
     */
    boolean metadataUnchanged = true;
    /**
     * 远程播放状态监听器
     */
    public final com.google.android.gms.cast.framework.media.b.a mediaStatusCallback = new com.google.android.gms.cast.framework.media.b.a() {
        @Override
        public final void a() {
            Logger.d(TAG, "onStatusUpdated");
            com.google.android.gms.cast.framework.media.b mediaClient = getRemoteMediaClient();
            if (mediaClient != null) {
                int playerState = mediaClient.g();
                Logger.d(TAG, "PlayerState:" + playerState);
                // Only CastLoading is promoted here, when the player state reads 2 or 4. In any
                // other status this update only logs.
                if ((playerState == 2 || playerState == 4)
                        && status == CastStatus.CastLoading) {
                    setStatus(CastStatus.Cast);
                }
            }
        }

        @Override
        public final void b() {
            Logger.d(TAG, "onMetadataUpdated");
            metadataUnchanged = false;

        }

        @Override
        public final void c() {
            Logger.d(TAG, "onQueueStatusUpdated");
            com.google.android.gms.cast.framework.media.b mediaClient = getRemoteMediaClient();
            if (mediaClient != null) {
                int playerState = mediaClient.g();
                Logger.d(TAG, "PlayerState:" + playerState);
                // The queue listener is optional; metadataUnchanged is reset below even when there
                // is no client or listener.
                if (queueListener != null) {
                    queueListener.onQueueStatusUpdated(playerState, !metadataUnchanged);
                }
            }
            metadataUnchanged = true;
        }

        @Override
        public final void d() {
            Logger.d(TAG, "onPreloadStatusUpdated");
        }

        @Override
        public final void e() {
            Logger.d(TAG, "onSendingRemoteMediaRequest");
        }

        @Override
        public final void f() {
            Logger.d(TAG, "onAdBreakStatusUpdated");
        }
    };

    /**
     * 投屏（cast）Session管理回调对象
     */
    public final g sessionCallback = new g() {
        @Override
        public final void a() {
            Logger.d(TAG, "Case session manager onSessionStarting");
            setStatus(CastStatus.Connecting);
        }

        @Override
        public final void c() {
            Logger.d(TAG, "Case session manager onSessionStartFailed");
            setStatus(CastStatus.Disconnect);
        }

        @Override
        public final void d() {
            Logger.d(TAG, "Case session manager onSessionEnding");
            setStatus(CastStatus.Disconnect);
        }

        @Override
        public final void f() {
            Logger.d(TAG, "Case session manager onSessionResuming");
        }

        @Override
        public final void h() {
            Logger.d(TAG, "Case session manager onSessionResumeFailed");
            setStatus(CastStatus.Disconnect);
        }

        @Override
        public final void i() {
            Logger.d(TAG, "Case session manager onSessionSuspended");
        }

        @Override
        public final void b() {
            Logger.d(TAG, "Case session manager onSessionStarted");
            setStatus(CastStatus.Connected);
        }

        @Override
        public final void g() {
            Logger.d(TAG, "Case session manager onSessionResumed");
        }

        @Override
        public final void e() {
            Logger.d(TAG, "Case session manager onSessionEnded");
            setStatus(CastStatus.Disconnect);
        }

    };

    /**
     * 设置状态
     */
    public final void setStatus(CastStatus status) {
        // Repeated values are ignored, so two Disconnect reports in a row notify the listener
        // once, with (Disconnect, Connecting) for example.
        if (this.status != status) {
            CastStatus oldStatus = this.status;
            this.status = status;
            this.listener.onStatusChanged(status, oldStatus);
        }
    }
    /**
     * @return 远程播放客户端对象
     */
    public final com.google.android.gms.cast.framework.media.b getRemoteMediaClient() {
        // Of the six states, StartFailed, Connected, CastLoading and Cast count as connected here.
        boolean connected = status != CastStatus.Disconnect && status != CastStatus.Connecting;
        if (!connected) {
            Logger.e(TAG, "getRemoteMediaClient failed, current cast status is " + status);
            return null;
        }
        com.google.android.gms.common.internal.c.b("Must be called from the main thread.");
        e session = sessionManager.a();
        com.google.android.gms.cast.framework.c castSession = null;
        // Only a session of type c yields a client; null or any other session type ends in the
        // null return below.
        if (session != null && session instanceof com.google.android.gms.cast.framework.c) {
            castSession = (com.google.android.gms.cast.framework.c) session;
        }
        if (castSession != null) {
            return castSession.a();
        }
        Logger.e(TAG, "getRemoteMediaClient failed, current cast session is null");
        return null;
    }

    /**
     * 暂停远程播放
     */
    public final void pause() {
        Logger.d(TAG, "pause");
        com.google.android.gms.cast.framework.media.b remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.a();
        } else {
        	 Logger.e(TAG, "pause failed, remote client or media info is null");
        }
    }

    /**
     * 断开连接
     */
    public final void disconnect() {
        // Listeners are removed before status becomes Disconnect, because after that
        // getRemoteMediaClient returns null and the removal would be skipped.
        removeRemoteListeners();
        sessionManager.a(true);
        setStatus(CastStatus.Disconnect);
    }

    /**
     * The page comes to the front: a session that ended meanwhile shows as Disconnect, and the
     * listeners of a running one are attached again.
     */
    public final void onResumeCast() {
        // With no session of type c, the page shows Disconnect even if its last status was
        // Connected.
        if (!(sessionManager.a() instanceof com.google.android.gms.cast.framework.c)) {
            setStatus(CastStatus.Disconnect);
            return;
        }
        // If status still reads Disconnect or Connecting while a session exists, no client is
        // returned and no listeners are attached.
        com.google.android.gms.cast.framework.media.b remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.addListener(mediaStatusCallback);
            remoteMediaClient.addProgressListener(progressListener, 0L);
        }
    }

    /**
     * The page leaves the front: the remote player keeps playing, but its status and progress no
     * longer reach the page.
     */
    public final void onPauseCast() {
        removeRemoteListeners();
    }

    /**
     * The page is destroyed: nothing of the session reaches it any more.
     */
    public final void onDestroyCast() {
        removeRemoteListeners();
        sessionManager.b(sessionCallback);
        // With queueListener cleared, later queue updates in c() only reset metadataUnchanged.
        queueListener = null;
    }

    /**
     * Ends casting, for example when another video is opened.
     */
    public final void release() {
        // Same as disconnect: listeners are removed and status is set to Disconnect.
        disconnect();
    }

    /**
     * Does nothing when getRemoteMediaClient returns null, so listeners stay attached if status
     * already reads Disconnect or Connecting.
     */
    private void removeRemoteListeners() {
        com.google.android.gms.cast.framework.media.b remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.b(mediaStatusCallback);
            // 移除进度监听
            com.google.android.gms.cast.framework.media.b.d listenerToRemove = progressListener;
            com.google.android.gms.common.internal.c.b("Must be called from the main thread.");
            // The listener's entry is taken out of b_3. Its task is only dropped from c_3, under
            // its b_3 key, and stopped with b() once its a set is empty.
            com.google.android.gms.cast.framework.media.b.h progressTask = remoteMediaClient.b_3.remove(listenerToRemove);
            if (progressTask != null) {
                progressTask.a.remove(listenerToRemove);
                if (progressTask.a.isEmpty()) {
                    remoteMediaClient.c_3.remove(Long.valueOf(progressTask.b_3));
                    progressTask.b();
                }
            }
        }
    }
}
