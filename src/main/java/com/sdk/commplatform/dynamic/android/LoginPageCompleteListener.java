/*
 * Completes a coin purchase once a login finishes. On login success it starts the session and
 * builds the buyGameCoin URL from the session token plus the order id, fee and description
 * captured at construction. It then loads that URL into WebviewActivity in pay mode. Unlock
 * releases commplatform.operationLocked. The end of the operation records a failed-login event
 * whenever the stored login status is not AccountLogin.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;
import android.net.Uri;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginPageCompleteListener implements OperationCallback {
    final Commplatform commplatform;
    final String orderId;
    final int fee;
    final String desc;

    LoginPageCompleteListener(Commplatform commplatform, String orderId, int fee, String desc) {
        this.commplatform = commplatform;
        this.orderId = orderId;
        this.fee = fee;
        this.desc = desc;
    }

    @Override
    public void operationUnLock() {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationSuccess(String sessionId, String expires, int code) {
        Logger.i("NdCommplatform", "ndUniPayForCoin login -> operationSuccess");
        // startSession runs first because the token appended below is read from
        // commplatform.sessionId, not from the sessionId argument.
        commplatform.startSession(sessionId, expires);
        StringBuffer buffer = new StringBuffer();
        buffer.append(ServerUrl.getPortalONEHttpsAddr());
        buffer.append("/tpf/i/buyGameCoin.action");
        // the session token is kept out of the log
        int baseLength = buffer.length();
        buffer.append("?token=").append(commplatform.sessionId);

        try {
            // URLEncoder encodes a space as "+", while Uri.encode below uses "%20", so orderId
            // "A+1 B" becomes "A%2B1+B". The key "&orderID=" is appended before encode runs. A
            // null orderId throws NullPointerException, which this catch does not handle.
            buffer.append("&orderID=").append(URLEncoder.encode(this.orderId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e("NdCommplatform", "e = ", e);
        }

        // The fee is appended as a plain decimal int, so 100 gives "&fee=100".
        buffer.append("&fee=").append(this.fee);
        buffer.append("&desc=").append(Uri.encode(this.desc));
        Logger.i("NdCommplatform", "ndUniPayForCoin url = " + buffer.substring(0, baseLength));
        // Pay mode is set before the loading broadcast and the page load.
        WebviewActivity.isPay = true;
        Intent intent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(intent);
        WebviewActivity.loadURL(buffer.toString());

    }

    @Override
    public void operationEnd() {
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }

    }

    @Override
    public void innerLoginSuccess(String sessionId, String expires) {
    }
}
