/*
 * Auto-login outcomes added to the transport callbacks: a result model with the token and account
 * on success, or a failure code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

public interface AutoLoginCallback extends IRequestCallBack {
    void autoLoginSuccess(AutoLoginResultModel result);

    void autoLoginFail(int code);
}
