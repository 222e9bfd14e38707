/*
 * Sends one active-record request built from an ActiveRecordModel and reports its outcome through
 * the given IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;

public interface IActiveRecordHttpAdapter {
    void activeRecord(ActiveRecordModel model, IRequestCallBack callBack);
}
