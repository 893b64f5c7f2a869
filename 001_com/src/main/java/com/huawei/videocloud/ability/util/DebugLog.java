/*
 * DebugLog sends messages to logcat and, for debug, warn, error and exception output, also appends
 * them to text files under a Himovie/LOG folder on external storage, all gated by one switchable
 * flag. The debug, info, warn and error calls tag each message with the thread name and the
 * caller's file, method and line, found by a fixed stack depth. File output goes through
 * chooseFileName, which keeps a single shared current file, prunes older files on its first call
 * and starts a new timestamp-named file once the current one passes 1 MB. getStackString renders
 * an exception and its cause chain, trimming frames a cause shares with the exception it is
 * attached to.
 */
package com.huawei.videocloud.ability.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 打印控制类
 */
public final class DebugLog {

    private static final String TAG = "Himovie|";

    private static final boolean WRITE_SDCARD_LOG = true;

    /**
     * Size limit for rotation, in bytes. It is checked only before a write, so a file can end up
     * larger than this by up to one message.
     */
    private static final long ERR_LOG_SIZE = 1024 * 1024;

    /**
     * The one current log file, shared by the _LOG and _HeartBeat writers. Whichever suffix is
     * requested first names the file both write to until it is rotated.
     */
    private static volatile File logfile = null;

    private DebugLog() {}

    private static boolean enabled() {
        return needDebug;
    }

    private final static String NEW_LINE = System.getProperty("line.separator");

    private final static String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/Himovie/LOG/";

    private final static String FILE_TYPE = ".txt";

    /**
     * Starts true. switchDebug turns off all output from the level methods and printException,
     * including file writes, but addLog does not check it.
     */
    private static boolean needDebug = true;

    public static void switchDebug(boolean debug) {
        needDebug = debug;
    }

    /**
     * Produces text such as " [main |Foo.java |bar() |Line:12]  msg" plus a line separator. The
     * caller is meant to prefix it with a timestamp for file output.
     */
    private static synchronized String buildMsg(String msg) {
        // The fixed index assumes a fixed number of frames between the stack capture and the code
        // that called the logger. Going through a one-argument overload adds a frame, so the
        // reported location becomes that overload rather than the outer caller.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        StringBuilder buffer = new StringBuilder();
        buffer.append(" [");
        buffer.append(Thread.currentThread().getName());
        buffer.append(" |");
        buffer.append(caller.getFileName());
        buffer.append(" |");
        buffer.append(caller.getMethodName());
        buffer.append("()");
        buffer.append(" |Line:");
        buffer.append(caller.getLineNumber());
        buffer.append("]");
        buffer.append("  ");
        buffer.append(msg);
        buffer.append(NEW_LINE);
        return buffer.toString();
    }

    public static void verbose(String msg) {
        verbose("", msg);

    }

    /**
     * Verbose output skips buildMsg and never goes to file, so it carries no caller location.
     */
    public static void verbose(String tag, String msg) {
        if (enabled()) {
            Log.v(TAG + tag, msg);
        }
    }

    private static String getTime() {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return sdf.format(dt);
    }

    public static void debug(String msg) {
        debug("", msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(TAG + tag, buildMsg(msg));
            if (WRITE_SDCARD_LOG) {
                // buildMsg is called again here at the same stack depth, so the file copy names
                // the same caller as the logcat line.
                writeFileToSD(getTime() + buildMsg(msg));
            }
        }
    }

    public static void info(String msg) {
        info("", msg);
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            // Info goes to logcat only; nothing is written to storage.
            Log.i(TAG + tag, buildMsg(msg));
        }
    }

    public static void warn(String msg) {
        warn("", msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled()) {
            // The decorated text is built once and reused for both logcat and the file.
            msg = buildMsg(msg);
            Log.w(TAG + tag, msg);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(getTime() + msg);
            }
        }
    }

    public static void error(String msg) {
        error("", msg);
    }

    public static void error(String tag, String msg) {
        if (enabled()) {
            msg = buildMsg(msg);
            Log.e(TAG + tag, msg);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(getTime() + msg);
            }
        }
    }

    /**
     * 向上遍历，查找需要打印的StackTrace
     *
     * @param parentStack 父异常的 StackTrace
     * @param throwable 递归查询到的Throwable
     * @return 需要打印的Throwable的描述信息
     */
    private static String printStackTraceAsCause(StackTraceElement[] parentStack, Throwable throwable) {
        // Matching runs from the outermost frame inward. For example, a 10-frame cause whose last
        // 6 frames equal the end of an 8-frame parent leaves n at 3, so only frames 0 to 3 are
        // printed.
        StackTraceElement[] currentStack = throwable.getStackTrace(); // 异常栈
        int n = currentStack.length - 1; // 当前异常栈的大小
        int m = parentStack.length - 1; // 父类异常栈的大小
        while (n >= 0 && m >= 0 && currentStack[n].equals(parentStack[m])) {
            n--;
            m--;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.toString()); // 添加异常本身信息
        sb.append(NEW_LINE);
        for (int i = 0; i <= n; i++) {
            sb.append(currentStack[i].toString());
            sb.append(NEW_LINE);
        }

        String ret = sb.toString();
        Throwable cause = throwable.getCause();
        if (cause != null) { // 如果异常栈上有cause，递归获取primary exception栈上的内容
            // The cause's text is placed in front, so the final string lists the deepest cause
            // first and the outermost exception last. Each level is trimmed against the stack of
            // the exception directly above it.
            ret = printStackTraceAsCause(currentStack, cause) + ret;
        }

        return ret;
    }

    /**
     * 获取异常栈信息
     * 
     * @param throwable 异常
     * @return 栈信息
     */
    public static String getStackString(Throwable throwable) {
        // The top-level exception is printed in full; only causes are trimmed.
        StackTraceElement[] currentStack = throwable.getStackTrace(); // 异常栈
        StringBuilder sb = new StringBuilder();
        sb.append(throwable.toString());
        sb.append(NEW_LINE);
        for (StackTraceElement stackTraceElement : currentStack) {
            sb.append(stackTraceElement.toString());
            sb.append(NEW_LINE);
        }

        String ret = sb.toString();
        Throwable cause = throwable.getCause();
        if (cause != null) { // 如果异常栈上有cause，递归获取primary exception栈上的内容
            ret = printStackTraceAsCause(currentStack, cause) + ret;
        }
        return ret;
    }

    public static void printException(Exception e) {
        if (enabled()) {
            Log.e(TAG, getStackString(e));
            if (WRITE_SDCARD_LOG) {
                // File copies of exceptions get no timestamp prefix, unlike the level methods.
                writeFileToSD(getStackString(e));
            }
        }
    }

    public static void printException(String tag, Exception e) {
        if (enabled()) {
            Log.e(tag, getStackString(e));
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(getStackString(e));
            }
        }
    }

    public static void printException(String tag, String msg, Exception e) {
        if (enabled()) {
            Log.e(tag, getStackString(e));
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(getStackString(e));
            }
        }
    }

    /**
     * StringBuilder appends "null" for a missing cause or message, giving for example " :Exception
     * cause: null message: boom".
     */
    public static String exceptionMessageGenerator(Exception e) {
        StringBuilder buffer = new StringBuilder(" ");
        buffer.append(":Exception cause: ");
        buffer.append(e.getCause());
        buffer.append(" message: ");
        buffer.append(e.getMessage());
        return buffer.toString();
    }

    /**
     * Writes a timestamped line followed by enterCount extra blank lines; zero or a negative count
     * adds none. It only checks that storage is mounted, not the debug flag.
     */
    public static void addLog(String msg, int enterCount) {
        if (isSdcardCanWrite()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            String data = format.format(new Date(System.currentTimeMillis()));
            StringBuilder buffer = new StringBuilder(data);
            buffer.append(" ");
            buffer.append(msg);
            buffer.append(NEW_LINE);
            for (int i = 0; i < enterCount; i++) {
                buffer.append(NEW_LINE);
            }
            appendToFile(buffer.toString(), chooseFileName("_HeartBeat"));
        }
    }

    private static void writeFileToSD(String message) {
        if (isSdcardCanWrite()) {
            appendToFile(message, chooseFileName("_LOG"));
        }
    }

    /**
     * 以追写的方式打开文件并写入内容
     */
    private static void appendToFile(String message, File file) {
        if (file != null) {
            // The folder is checked or created before every write. If that fails, the message is
            // dropped without any report.
            if (makeDirs(LOG_PATH)) {
                RandomAccessFile raf = null;
                try {
                    // Mode "rw" creates the file if it is absent. Seeking to its current length
                    // makes each write an append.
                    raf = new RandomAccessFile(file.getAbsolutePath(), "rw");
                    raf.seek(file.length());
                    // The bytes use the platform default charset.
                    raf.write(message.getBytes());
                } catch (IOException e) {
                    // Failures go only to logcat through printExecption, so a broken file write
                    // cannot loop back into file logging.
                    printExecption(e);
                } finally {
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (IOException e) {
                        printExecption(e);
                    }
                }
            }
        }
    }

    private static void printExecption(Exception e) {
        Log.e(TAG, DebugLog.getStackString(e));
    }

    /**
     * 创建文件夹
     */
    private static boolean makeDirs(String filePath) {
        // An existing path counts as success without checking whether it is a folder.
        if (!isFileExists(filePath)) {
            File folder = new File(filePath);
            return folder.mkdirs();
        }
        return true;
    }

    private static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    private static boolean isSdcardCanWrite() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Log.d(TAG, "SD card is not avaiable right now.");
            return false;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            Log.d(TAG, "Not allow write SD card!");
            return false;
        }
        return true;
    }

    /**
     * 选择写入哪个日志文件字符串 prefix : _HeartBeat or _LOG ， 选定文件后，如果文件不大于1M，返回该文件；
     * 如果文件大于1M,新建文件并返回。
     */
    private static File chooseFileName(String suffix) {
        // The name uses the current second and is used only when a new file is started, for
        // example 14 digits followed by _LOG.txt.
        String fileName =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + suffix + FILE_TYPE;
        if (logfile == null) {
            // Pruning happens once per process, before the first file is chosen, and only for
            // files with this suffix.
            deleteUnusedFile(suffix + FILE_TYPE);
            logfile = new File(LOG_PATH + fileName);
        } else if (logfile.length() > ERR_LOG_SIZE) {
            logfile = new File(LOG_PATH + fileName);
        }
        return logfile;
    }

    /**
     * 删除日志文件，只保留最新的两个
     *
     * @param suffix 日志文件后缀
     */
    private static void deleteUnusedFile(String suffix) {
        final List<String> deletedFiles = new ArrayList<String>();
        final File dir = new File(LOG_PATH);
        String[] names = dir.list();
        List<String> fileNameList = names != null ? Arrays.asList(names) : new ArrayList<String>();
        for (String s : fileNameList) {
            // Only names made of 14 digits followed by the suffix are candidates, so other files
            // in the folder are never touched.
            if (s.matches("[0-9]{4}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}" + suffix)) {
                deletedFiles.add(s);
            }
        }
        // With two or fewer matching files nothing is sorted or deleted.
        if (deletedFiles.size() > 2) {
            Collections.sort(deletedFiles, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // The sort is newest first. Only the first 13 of the 14 digits are compared,
                    // so names that differ only in the last seconds digit compare equal and keep
                    // their listing order.
                    return rhs.substring(0, 13).compareTo(lhs.substring(0, 13));
                }
            });
            for (int i = 0; i < deletedFiles.size(); i++) {
                // Every entry after the two newest is deleted. A failed delete is reported through
                // error(), so it appears only while the debug flag is on.
                if (i >= 2 && !new File(LOG_PATH + deletedFiles.get(i)).delete()) {
                    error(TAG, "[deleteUnusedFile] , deletedFile delete failed");
                }
            }
        }
    }

}
