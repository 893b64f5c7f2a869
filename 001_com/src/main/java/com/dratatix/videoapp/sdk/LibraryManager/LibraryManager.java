/*
 * Loads the three native library groups the SDK wrappers need and turns each loader's nonzero
 * status into a LoadLibraryException. The lazily created shared instance holds no state, so its
 * methods only sequence the static JNI loaders.
 */
package com.dratatix.videoapp.sdk.LibraryManager;

import android.content.Context;

import com.dratatix.videoapp.sdk.base.Engine.BaseJNI;
import com.dratatix.videoapp.sdk.bec.Engine.CommunicationJNI;
import com.dratatix.videoapp.sdk.tracker.Engine.TrackerJNI;

public final class LibraryManager {
    private static LibraryManager instance;

    static {
        instance = null;
    }

    /**
     * Synchronized so that concurrent first callers create only one instance.
     */
    public static synchronized LibraryManager getInstance() {
        if (instance == null) {
            instance = new LibraryManager();
        }
        return instance;
    }

    public final void loadBaseLibraries(Context context) throws LoadLibraryException {
        if (BaseJNI.loadLibrary(context) != 0) {
            throw new LoadLibraryException(1);
        }
    }

    public final void loadBECLibraries(Context context) throws LoadLibraryException {
        if (CommunicationJNI.loadLibrary(context) != 0) {
            throw new LoadLibraryException(1);
        }
    }

    public final void loadTrackerLibraries(Context context) throws LoadLibraryException {
        if (TrackerJNI.loadLibrary(context) != 0) {
            throw new LoadLibraryException(1);
        }
    }

    /**
     * Loads base, then communication, then tracker; the first failure throws and skips the later
     * groups, while groups already loaded stay loaded.
     */
    public final void loadLibraries(Context context) throws LoadLibraryException {
        this.loadBaseLibraries(context);
        this.loadBECLibraries(context);
        this.loadTrackerLibraries(context);
    }
}
