/*
 * Downloads files over HTTP on a worker thread that takes tasks from a DownLoadManager until it is
 * given none. Each task is written to task.filePath. When both currentSize and totalSize are
 * already positive, the download resumes with a Range header and appends on a 206 reply. Progress,
 * completion, cancellation and errors are reported through task.listener. The task's currentSize
 * and totalSize fields carry the download state between the request headers, the read loop and the
 * listener.
 */
package com.sdk.commplatform.dynamic.android.update;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadThread extends Thread {
    private static final String TAG = "DownLoadThread";
    /**
     * 超时时间（单位毫秒）
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * 数据缓冲区大小
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * 当前任务
     */
    protected DownLoadTask task;

    /**
     * 是否取消正在下载的任务
     */
    protected boolean cancel = false;

    /**
     * 是否为主动取消操作
     */
    protected boolean isOperatorEnd = false;

    /**
     * 标志当前线程是否被销毁 true表示被销毁，false表示未销毁
     */
    protected boolean destroy = false;
    /**
     * 管理者
     */
    private DownLoadManager manager;
    /**
     * 是否处于running状态 <p/>
     * true:表示线程在running状态 <p/>
     * false:表示线程处于中断状态
     */
    private boolean running = true;

    /**
     * 构造函数
     *
     * @param manager 管理者
     */
    public DownLoadThread(DownLoadManager manager) {
        this.manager = manager;
    }

    /**
     * 下载文件
     *
     * @param task 任务
     */
    private void download(DownLoadTask task) {
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        int resultCode = -1;

        // Both a path and a URL are required; this check returns before onStart, so the listener
        // gets onError 1005 without a preceding onStart.
        if (null == task.filePath || null == task.url) {
            // 回调监听者传递的参数错误
            task.listener.onError(task.invoker, 1005, "filePath is null");
            return;
        }

        File file = new File(task.filePath);

        // 下载开始时回调监听者
        task.listener.onStart();
        try {

            // Parent folders are created first so that createNewFile can succeed; a failed
            // createNewFile is only logged, because FileOutputStream below creates the file
            // itself.
            if (!file.exists()) {
                File fileFold = file.getParentFile();

                if (!fileFold.exists()) {
                    if (!fileFold.mkdirs()) {
                        task.listener.onError(task.invoker, 1007, "create file error");
                        // Returning inside try still runs the finally block, which finds conn, is
                        // and fos still null.
                        return;
                    }
                }
                if (!file.createNewFile()) {
                    Logger.i(TAG, "file.createNewFile() fail");
                }
            }
            // 打开远程连接
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            // A connect or read that stalls past 30 s throws, which the catch below turns into
            // onError 1005.
            conn.setConnectTimeout(DownLoadThread.TIMEOUT_MS);
            conn.setReadTimeout(DownLoadThread.TIMEOUT_MS);

            setRequestHeaders(task, conn);
            // getResponseCode sends the request, so setRequestHeaders must run before it.
            resultCode = conn.getResponseCode();

            if (resultCode == HttpURLConnection.HTTP_OK || resultCode == HttpURLConnection.HTTP_PARTIAL) {

                // 获取远程连接的输入流
                is = conn.getInputStream();

                // 创建读取缓冲区
                byte[] buffer = new byte[BUFFER_SIZE];
                // A size already known from an earlier attempt is kept. If Content-Length is
                // unknown, getContentLength returns -1, so progress is never reported and only end
                // of stream finishes the task.
                if (task.totalSize <= 0) {
                    task.totalSize = conn.getContentLength();
                }
                // A 206 reply continues an earlier partial file, so it appends; a 200 reply
                // truncates the file and writes from the start.
                fos = new FileOutputStream(task.filePath, resultCode == HttpURLConnection.HTTP_PARTIAL);

                // 每次读取的长度，如果为-1，代表全部读取完毕
                int len = 0;
                // 使用一个输入流从buffer里把数据读取出来
                while (true) {
                    // Cancellation is checked once per buffer, so it takes effect within one
                    // 4096-byte read and leaves the partial file on disk.
                    if (task.cancel) {
                        task.listener.onError(task.invoker, 20001, "cancel");
                        break;
                    }
                    len = is.read(buffer);
                    // End of stream finishes the task even if fewer than totalSize bytes arrived.
                    if (len == -1) {
                        task.listener.onFinish(task, null, task.currentSize);
                        break;
                    }
                    // 使用一个输出流将buffer里的数据写入到本地文件中(记录缓存大小)
                    fos.write(buffer, 0, len);
                    task.currentSize += len;

                    // onFinish代表整个任务已经下载完成
                    if (task.currentSize > 0 && task.currentSize == task.totalSize) {
                        task.listener.onFinish(task, null, task.currentSize);
                        break;
                    }

                    if (task.totalSize > 0) {
                        // The 100L makes the product a long, so 25,000,000 bytes times 100 does
                        // not overflow an int; for example, 2048 of 8192 bytes gives 25.
                        int percent = (int) (task.currentSize * 100L / task.totalSize);
                        task.listener.onProgress(task, percent);
                    }
                }
                fos.flush();
            } else {
                // Any other status goes to the catch and is reported as onError 1005.
                throw new Exception("resultCode error");
            }
        } catch (Exception e) {
            Logger.e(TAG, "e = ", e);
            task.listener.onError(task.invoker, 1005, "Exception");
        } finally {
            if (null != conn) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.e(TAG, "e = ", e);
                }
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger.e(TAG, "e = ", e);
                }
            }
        }
    }

    /**
     * 设置请求头
     */
    private void setRequestHeaders(DownLoadTask task, HttpURLConnection conn) {
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Content-Type", "text/xml");
        conn.setRequestProperty("x-hw-chnl", HttpHeadConfig.getChannel());

        // 获取下载文件的定位信息
        if (task.totalSize > 0 && task.currentSize > 0) {
            // 设置开始定位
            conn.addRequestProperty("Range", "bytes=" + task.currentSize + "-" + (task.totalSize - 1));
        }
    }

    /**
     * 销毁方法
     */
    public void destory() {
        // Called only after the loop has decided to stop, because manager is cleared here and run
        // must not call threadWaitTask again.
        task = null;
        manager = null;
    }

    /**
     * 线程执行方法
     */
    @Override
    public void run() {
        while (running) {
            // A null task from the manager is the signal to end this thread.
            task = manager.threadWaitTask();
            if (null != task) {
                download(task);
            } else {
                running = false;
                // 销毁线程
                destory();
            }
        }
    }

}
