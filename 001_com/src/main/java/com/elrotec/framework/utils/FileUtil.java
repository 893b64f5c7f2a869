package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * File and stream helpers.
 */
public final class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * Closes a stream, reader or writer, ignoring null and logging a failure instead of throwing
     * it, so it can be called from a finally block.
     */
    public static void safeCloseStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Logger.w(TAG, "Close stream failed", e);
        }
    }
}
