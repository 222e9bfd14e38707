package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ActiveRecordCallback extends IRequestCallBack {
    void ActiveRecordSuccess(String operDesc);

    void ActiveRecordFail(int resultCode, String operDesc);
}
