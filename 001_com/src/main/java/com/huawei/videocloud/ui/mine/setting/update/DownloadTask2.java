/*
 * Downloads an APK on its own thread into the self-update internal download directory and reports
 * to a Handler. run resolves that directory into the static storagePath, and downloadFile then
 * recreates the target file, sets its mode through ApkUtils, streams the response body into it and
 * posts messages. Message what 0 carries the percent done as an Integer, what 1 carries the
 * finished file's absolute path, and what 2 signals failure with no payload. openConnection
 * chooses a plain or HTTPS connection from the URL scheme.
 */
package com.huawei.videocloud.ui.mine.setting.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk
 * 这里不实现断点续传
 */
@SuppressWarnings("PMD")
public final class DownloadTask2 extends Thread {
    /**
     * Static, so every instance shares it; run sets it before downloadFile reads it, and two tasks
     * running at once would write the same field.
     */
    private static String storagePath;
    private String url;
    private Handler handler;
    private Context context;

    public DownloadTask2(String url,Handler handler,Context context) {
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void run() {
        // 下载到本地的路径
        storagePath = HwSelfUpdateUtility.getInternalDownloadRootPath(context);
        Logger.d("DownLoadTask1","downapk->STORAGEPATH="+storagePath);
        downloadFile(url);
    }

    /**
     * 下载方法，把apk下载到本地下载目录下
     * 消息：0-下载进度，1-下载成功，2-下载失败
     *
     * @param urlPath apk路径
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private void downloadFile(String urlPath) {
        InputStream in = null;
        FileOutputStream out =null;
        HttpURLConnection conn = null;
        File dir = new File(storagePath);
        // The mkdirs result is ignored; a missing directory shows up later when FileOutputStream
        // throws, which posts message 2.
        dir.mkdirs();
        File file = new File(dir.getAbsolutePath(), "viedoCloud.apk");
        String pathBeforeSet = "path=" + file.getPath() + "path1=" + file.getAbsolutePath();
        Logger.d("DownLoadTask1","downLoadFile->"+pathBeforeSet);

        /* 判断文件是否已经存在，存在则删除后重新创建 */
        if (file.exists()) {
            // An existing file is deleted and created again empty, so no bytes from an earlier
            // download remain; failures here are only logged.
            if (!file.delete()) {
                Logger.w("DownLoadTask1", "downLoadFile, onResult,tempFile delete failed");
            }
            try {
                if (!file.createNewFile()) {
                    Logger.w("DownLoadTask1", "downLoadFile, create photo file failed.");
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // If chmod cannot be run, message 2 is posted and no connection is attempted.
        if (!ApkUtils.setFileAttribute(file, "chmod 644 ")) {
            handler.sendEmptyMessage(2);
        }
        else {
            Logger.d("DownLoadTask1","download start.");
            boolean isFinished = false;
            try {
                // Null means the URL could not be parsed or opened; returning here still runs the
                // finally block, which finds nothing to close.
                conn = openConnection(urlPath);
                if(conn == null){
                    handler.sendEmptyMessage(2);
                    return;
                }
                in = conn.getInputStream();
                //根据响应获取文件大小
                long fileLength = conn.getContentLength();
                long readLength = 0;
                int len = 0;
                out = new FileOutputStream(file);
                // With a 1 MiB buffer, each read posts one progress message for up to 1 MiB
                // received.
                byte[] buff = new byte[1024 * 1024];
                Logger.d("DownLoadTask1","downLoadFile->fileLength="+fileLength);
                while ((len = in.read(buff)) != -1) {
                    out.write(buff,0,len);
                    readLength += len;
                    Logger.d("DownLoadTask1","downLoadFile->\u5f53\u524d\u4e0b\u8f7d\u8fdb\u5ea6\uff1a"+readLength);
                    Message msg = new Message();
                    msg.what = 0;
                    // The float division yields a percentage, e.g. 1,048,576 of 2,000,000 bytes
                    // gives 52. When getContentLength returns -1 for an unknown size, progress
                    // stays 0 on every message.
                    int progress = fileLength > 0 ? (int) ((float)readLength / (float)fileLength * 100) : 0;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                    // 文件大小未知时读到流结束为止
                    if(fileLength > 0 && readLength >= fileLength){
                        // With a known length, the loop ends here as soon as that many bytes are
                        // written, without waiting for end of stream.
                        Logger.d("DownLoadTask1","downLoadFile->\u6267\u884c\u81f3--readLength >= fileLength");
                        break;
                    }
                }
                out.flush();
                isFinished = true;
            } catch (Exception e) {
                // Any failure after this point posts 2 and leaves isFinished false, so message 1
                // is never sent; the partial file is left on disk.
                handler.sendEmptyMessage(2);
                e.printStackTrace();
                Logger.d("DownLoadTask1","downLoadFile->exception:"+e.getMessage());
            }finally{
                // The output and input streams are closed and the connection is released on every
                // path, each close in its own try so one failure does not skip the rest.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.d("DownLoadTask1","downLoadFile->out.close(), exception:"+e.getMessage());
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.d("DownLoadTask1","downLoadFile->in.close(), exception:"+e.getMessage());
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Success is posted only after the streams are closed, so the receiver gets the path
            // of a fully written file.
            if (isFinished) {
                //下载完成
                Message msg = new Message();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                String pathAfterSet = "path=" + file.getPath() + "path1=" + file.getAbsolutePath();
                Logger.d("DownLoadTask1", "downLoadFile->success->"+pathAfterSet);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 建立网络连接
     *
     * @param path 路径
     * @return 网络连接
     */
    private static HttpURLConnection openConnection(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            // Only the exact scheme "http" gets a plain connection; every other scheme, https
            // included, goes through HttpUtils.getHttpsURLConnection.
            if ("http".equals(url.getProtocol().trim())) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = HttpUtils.getHttpsURLConnection(url);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a failed cast, yields null, which
            // downloadFile turns into message 2.
            Logger.e("DownLoadTask1", "generateConnection failed. urlPath is : " + path);
            conn = null;
        }
        return conn;
    }

}
