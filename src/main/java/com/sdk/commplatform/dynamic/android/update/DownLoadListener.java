package com.sdk.commplatform.dynamic.android.update;

/**
 * Events of one DownLoadTask, on the download thread.
 */
public interface DownLoadListener {
    void onStart();

    void onProgress(Object invoker, int percent);

    void onFinish(Object invoker, byte[] data, int size);

    void onError(Object invoker, int code, String message);
}
