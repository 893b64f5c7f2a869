package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Cast's remote media client, the player on a Cast device, by its public name; b is
 * the same client by the name CastHelper uses, and the one made, for each session.
 */
public abstract class RemoteMediaClient {

    public abstract void load(MediaInfo mediaInfo, boolean autoplay, long playPosition);

    public abstract void play();

    public abstract PendingResult<Result> seek(long position);

    public abstract void addListener(b.a listener);

    public abstract void addProgressListener(b.d listener, long periodMs);
}
