/*
 * Three version-check outcomes added to the transport callbacks: a result model listing the
 * offered AppFiles, a no-update signal, or a failure code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

public interface CheckVersionCallback extends IRequestCallBack {
    void newVersion(CheckVersionResultModel model);

    void noNewVersion();

    void checkVersionFailure(int code);
}
