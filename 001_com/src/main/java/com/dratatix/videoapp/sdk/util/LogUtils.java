/*
 * Sends log messages to the Android console and, when `init` is given a directory, also to a
 * series of size-limited files in that directory. `init` sets the two output switches and opens
 * the first file. Each level method (`v`, `d`, `i`, `w`, `e`) writes to `Log` if console output is
 * on, then to `wtf` if file output is on. `wtf` rolls over to a new file when the current one
 * grows too large. All access to the shared writer is guarded by the `LogUtils` class lock. After
 * `shutdown`, file writes are silently skipped because the writer is null.
 */
package com.dratatix.videoapp.sdk.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * 日志输出/输出到文件工具类<br>
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Fields are timestamp, level letter, prefixed tag and message, giving lines such as "<time>:
     * D/[PhonePlus Protocol] Net: hello".
     */
    private static final String MSG_FORMAT = "%s: %s/%s: %s";

    /**
     * Measured in bytes; a file can exceed this by one message, since the size check runs before
     * each write.
     */
    private static final long MAX_FILE_SIZE = 2000000L;
    /**
     * Counts every entry in the log directory, not only the files this class creates.
     */
    private static final int MAX_FILE_NUM = 100;

    private static BufferedWriter writer = null;
    private static boolean fileLoggerEnable = false;
    private static boolean consoleLoggerEnable = true;
    private static String logDirPath = null;
    private static String logFileName = null;

    public static void init(boolean cosoleLoggerEnable) throws IOException {
        init(null, cosoleLoggerEnable);
    }

    /**
     * A null path turns file output off; if the directory neither exists nor can be created, no
     * file is opened.
     */
    public static void init(String path, boolean cosoleLoggerEnable) throws IOException {

        LogUtils.consoleLoggerEnable = cosoleLoggerEnable;

        if (path != null) {
            LogUtils.logDirPath = path;
            fileLoggerEnable = true;
        } else {
            fileLoggerEnable = false;
        }

        if (fileLoggerEnable) {
            File file = new File(LogUtils.logDirPath);
            if (file.exists() || file.mkdirs()) {
                String filePath = makeLogFileName();
                createNewLogFile(LogUtils.logDirPath, filePath);
                // This message already goes to the new file, because `createNewLogFile` has
                // installed the writer by this point.
                LogUtils.d(TAG, "Log file path:" + LogUtils.logDirPath);
            }
        }
    }

    /**
     * Deletes at most one old file per call, even if the directory holds well over the limit.
     */
    private static void createNewLogFile(String baseDir, String name) throws IOException {
        final File path = new File(baseDir);
        final File[] files = path.listFiles();
        if (files != null) {
            // Drop the oldest log file once the limit is reached
            if (files.length >= MAX_FILE_NUM) {
                Arrays.sort(files, new FileComparator());
                files[0].delete();
            }
        }

        final File file = new File(baseDir, name);
        // The file is opened outside the lock, so only the writer swap below holds the lock.
        final FileOutputStream fos = new FileOutputStream(file);
        synchronized (LogUtils.class) {
            // The new writer is installed before the old one is closed, so `wtf`, which holds the
            // same lock, always finds an open writer.
            final BufferedWriter oldWriter = writer;
            writer = new BufferedWriter(new OutputStreamWriter(fos,
                    "UTF-8"));
            LogUtils.logFileName = name;
            if (oldWriter != null) {
                try {
                    oldWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String makeLogFileName() {
        final Date date = Calendar.getInstance().getTime();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return "xmpp_" + format.format(date) + ".log";
    }

    public static void shutdown() {
        synchronized (LogUtils.class) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writer = null;
        }
    }

    /**
     * Does nothing when no writer is open; `IOException`s are printed and the message is dropped.
     */
    private static void wtf(String level, String tag, String msg, Throwable t) {
        synchronized (LogUtils.class) {
            if (writer != null) {
                try {
                    File file = new File(logDirPath, logFileName);
                    // Start a new file when the current one grows too large
                    if (file.length() > MAX_FILE_SIZE) {
                        String name = makeLogFileName();
                        createNewLogFile(logDirPath, name);
                    }

                    // `Log.getStackTraceString(null)` returns an empty string, so a message
                    // without a throwable ends with just the newline.
                    String msg_format = String.format(MSG_FORMAT, getNow(), level, getTag(tag), msg + '\n'
                            + Log.getStackTraceString(t));
                    writer.append(msg_format);
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getNow() {
        final Date date = Calendar.getInstance().getTime();
        final SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        return format.format(date);
    }

    /**
     * Used for both console tags and file lines, so both outputs show the same tag.
     */
    private static String getTag(String tag) {
        return "[PhonePlus Protocol] " + tag;
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        if (consoleLoggerEnable) {
            Log.v(getTag(tag), msg, t);
        }
        if (fileLoggerEnable) {
            wtf("V", tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (consoleLoggerEnable) {
            Log.d(getTag(tag), msg, t);
        }
        if (fileLoggerEnable) {
            wtf("D", tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (consoleLoggerEnable) {
            Log.i(getTag(tag), msg, t);
        }
        if (fileLoggerEnable) {
            wtf("I", tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    /**
     * Passes a null message, so only the throwable carries content.
     */
    public static void w(String tag, Throwable t) {
        w(tag, null, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (consoleLoggerEnable) {
            Log.w(getTag(tag), msg, t);
        }
        if (fileLoggerEnable) {
            wtf("W", tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (consoleLoggerEnable) {
            Log.e(getTag(tag), msg, t);
        }
        if (fileLoggerEnable) {
            wtf("E", tag, msg, t);
        }
    }

    /**
     * Orders files by last-modified time, oldest first, so `files[0]` in `createNewLogFile` is the
     * oldest file.
     */
    private static class FileComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(lhs.lastModified(), rhs.lastModified());
        }

    }
}
