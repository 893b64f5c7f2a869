package com.google.android.gms.cast.framework.media;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Cast's remote media client under the name CastHelper uses, with the members it
 * calls by their internal names. None is ever made (see RemoteMediaClient).
 */
public abstract class b extends RemoteMediaClient {
    /** Progress task of each progress listener. */
    public final Map<d, h> b_3 = new HashMap<d, h>();
    /** Progress task of each update period. */
    public final Map<Long, h> c_3 = new HashMap<Long, h>();

    /**
     * @return the receiver's player state (2 playing, 4 buffering)
     */
    public abstract int g();

    /** Pauses. */
    public abstract void a();

    /** Removes a status listener. */
    public abstract void b(a listener);

    /**
     * Status listener.
     */
    public interface a {
        /** Status updated. */
        void a();

        /** Metadata updated. */
        void b();

        /** Queue status updated. */
        void c();

        /** Preload status updated. */
        void d();

        /** Sending a remote media request. */
        void e();

        /** Ad break status updated. */
        void f();
    }

    /**
     * Progress listener.
     */
    public interface d {
        void a(long progressMs, long durationMs);
    }

    /**
     * Task that reports progress to its listeners every b_3 ms.
     */
    public abstract static class h {
        public final Set<d> a = new HashSet<d>();
        public long b_3;

        /** Stops the task. */
        public abstract void b();
    }
}
