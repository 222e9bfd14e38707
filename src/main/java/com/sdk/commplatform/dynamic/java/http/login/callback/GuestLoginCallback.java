/*
 * Guest-login outcomes added to the transport callbacks: the GuestLoginResultModel with its token
 * and expiry on success, or a failure code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

public interface GuestLoginCallback extends IRequestCallBack {
    void guestLoginSuccess(GuestLoginResultModel model);

    void guestLoginFailure(int code);
}
