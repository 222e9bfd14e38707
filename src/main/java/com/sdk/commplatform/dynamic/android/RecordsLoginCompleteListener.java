/*
 * Login callback for the consumption records view. After login it starts the session, builds the
 * queryConsumption URL from the new session token and queryType, broadcasts showLoading_action and
 * loads the URL in WebviewActivity. If the flow ends while the stored login status is not
 * AccountLogin, it sends a login-failed analytics event.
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

class RecordsLoginCompleteListener
  implements OperationCallback
{
  final Commplatform commplatform;
  final int queryType;
  
  RecordsLoginCompleteListener(Commplatform commplatform, int queryType)
  {
    this.commplatform = commplatform;
    this.queryType = queryType;
  }
  
  @Override
  public void innerLoginSuccess(String token, String expiry) {}
  
  @Override
  public void operationEnd()
  {
    Logger.i("NdCommplatform", "RECORDS -> login -> operationEnd");
    // The stored status is compared as a string with AccountLogin.toString(), the same form that
    // BundleSubscribeCompleteCallback stores.
    if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
      GAUtils.submitEvent("pay_gamelogin_result", "account", "login failed");
    }
  }
  
  @Override
  public void operationSuccess(String token, String expiry, int code)
  {
    Logger.i("NdCommplatform", "RECORDS -> login -> operationSuccess");
    this.commplatform.startSession(token, expiry);
    WebviewActivity.setNdCommCallback(null);
    StringBuffer urlBuffer = new StringBuffer();
    urlBuffer.append(ServerUrl.getPortalONEHttpsAddr());
    urlBuffer.append("/tpf/i/queryConsumption.action");
    // sessionId is read after startSession. With queryType 1 the query string ends "?token=" +
    // sessionId + "&queryType=1".
    urlBuffer.append("?token=").append(this.commplatform.sessionId);
    urlBuffer.append("&queryType=").append(this.queryType);
    Logger.i("NdCommplatform", "RECORDS url = " + urlBuffer.toString());
    Intent loadingIntent = new Intent("showLoading_action");
    Commplatform.appContext.sendBroadcast(loadingIntent);
    WebviewActivity.loadURL(urlBuffer.toString());
  }
  
  @Override
  public void operationUnLock() {}
}
