/*
 * Runs a shell command on a file, such as chmod, by appending the file's absolute path to a
 * command prefix and blocking until the process ends. It returns true once the process has ended,
 * and false if the process could not be started or the wait was interrupted.
 */
package com.huawei.videocloud.ui.mine.setting.update;

import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 获取权限工具类
 */
public final class ApkUtils {

    /**
     * 执行命令（如chmod）修改文件访问权限
     * @param path 目标文件
     * @param command 命令前缀，后面拼接文件绝对路径
     * @return 命令是否执行完成
     */
    public static boolean setFileAttribute(File path, String command) {
        boolean result = false;
        try {
            // The prefix must end with a space, as in "chmod 644 ", because the path is appended
            // with no separator.
            String cmd = command + path.getAbsolutePath();
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            result = true;
        } catch (IOException exception) {
            Logger.d("ApkUtils", "exception=" + exception);
            result = false;
        } catch (InterruptedException exception) {
            Logger.d("ApkUtils", "exception=" + exception);
            result = false;
        }
        Logger.d("ApkUtils", "setFileAttribute->result=" + result);
        return result;
    }
}
