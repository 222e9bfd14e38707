/*
 * Record-upload outcomes added to the transport callbacks: success with the server's text, or
 * failure with a code and text.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface RecordDataCallback extends IRequestCallBack {
    void recordDataSuccess(String operDesc);

    void recordDataFailed(int resultCode, String operDesc);
}
