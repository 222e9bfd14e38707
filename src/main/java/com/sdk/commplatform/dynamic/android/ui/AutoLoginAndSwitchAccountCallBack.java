/*
 * Reports an auto login: success with its result model or failure with a return code, plus
 * switch-account and unlock notices.
 */
package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

public interface AutoLoginAndSwitchAccountCallBack {
    public void autoLoginSuccess(AutoLoginResultModel result);
    public void autoLoginFail(int retCode);
    public void switchAccount();
    public void unLocked();
}
