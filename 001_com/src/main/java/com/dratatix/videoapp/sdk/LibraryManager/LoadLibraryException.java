/*
 * Checked exception raised when a native library group fails to load, carrying an integer type
 * code; LibraryManager always passes 1.
 */
package com.dratatix.videoapp.sdk.LibraryManager;

public class LoadLibraryException extends Exception {
    private static final long serialVersionUID = -2009933834824850463L;
    public static final int LIBRARY_BASE = 1;
    private int libType;

    public LoadLibraryException(int type) {
        this.libType = type;
    }

    public int getLibType() {
        return libType;
    }
}
