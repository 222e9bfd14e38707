/*
 * Adds the active-record outcomes to the transport callbacks: success with the server's
 * description, or failure with a result code.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ActiveRecordCallback extends IRequestCallBack {
    void activeRecordSuccess(String operDesc);

    void activeRecordFail(int resultCode, String operDesc);
}
