/*
 * Opens the recharge page once a login finishes. On success it starts the session, clears the
 * WebviewActivity callback and loads the recharge URL, carrying the session token, in pay mode. At
 * the end of the operation it clears the same callback and records a failed-login event unless the
 * stored status is AccountLogin. Unlock and inner login success are ignored, so operationLocked is
 * not released here.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class RechargeLoginCallback implements OperationCallback {
    final Commplatform commplatform;

    RechargeLoginCallback(Commplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void operationUnLock() {
    }

    @Override
    public void operationSuccess(String sessionId, String expires, int code) {
        Logger.i("NdCommplatform", "expires = " + expires);
        Logger.i("NdCommplatform", "RECHARGE -> login -> operationSuccess");
        // Runs before the URL is built because the token below is read from
        // commplatform.sessionId.
        commplatform.startSession(sessionId, expires);
        WebviewActivity.setNdCommCallback(null);
        StringBuffer buffer = new StringBuffer();
        buffer.append(ServerUrl.getPortalONEHttpsAddr());
        buffer.append("/tpf/i/recharge.action");
        // the session token is kept out of the log
        int baseLength = buffer.length();
        buffer.append("?token=").append(commplatform.sessionId);
        Logger.i("NdCommplatform", "RECHARGE url = " + buffer.substring(0, baseLength));
        WebviewActivity.isPay = true;
        Intent intent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(intent);
        WebviewActivity.loadURL(buffer.toString());
    }

    @Override
    public void operationEnd() {
        Logger.i("NdCommplatform", "RECHARGE -> login -> operationEnd");
        // Cleared here as well, so the callback is reset even when operationSuccess never ran.
        WebviewActivity.setNdCommCallback(null);
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
            GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
        }

    }

    @Override
    public void innerLoginSuccess(String sessionId, String expires) {
    }
}
