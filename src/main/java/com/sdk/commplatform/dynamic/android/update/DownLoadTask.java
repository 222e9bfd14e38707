package com.sdk.commplatform.dynamic.android.update;

/**
 * One file download from url to filePath. The thread keeps currentSize and totalSize up to date,
 * so a task added again after a cancel or an error resumes where it stopped.
 */
public class DownLoadTask {
    public String url;
    public DownLoadListener listener;
    public Object invoker;
    public String filePath;
    public int currentSize;
    public int totalSize;
    public volatile boolean cancel;

    public DownLoadTask(String url, DownLoadListener listener, Object invoker, String filePath, int startPos,
            Object extra) {
        this.url = url;
        this.listener = listener;
        this.invoker = invoker;
        this.filePath = filePath;
        this.currentSize = startPos;
    }
}
