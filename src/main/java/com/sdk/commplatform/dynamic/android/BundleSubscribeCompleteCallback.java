/*
 * Login callback for a bundle subscription. innerLoginSuccess stores the session and starts
 * session refresh. operationSuccess maps the server code to a listener error code. operationEnd
 * reports -10 only if operationSuccess never ran. Each delivered result is also reported to
 * RecordDataUtil under subbundle.action with the milliseconds elapsed since startTime.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class BundleSubscribeCompleteCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  final long startTime;
  final CallbackListener listener;
  // set once operationSuccess has delivered a result, so operationEnd does not report again
  boolean finished;
  
  BundleSubscribeCompleteCallback(Commplatform commplatform, long startTime, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.startTime = startTime;
    this.listener = listener;
    this.finished = false;
  }
  
  @Override
  public void innerLoginSuccess(String token, String expiry)
  {
    SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
    this.commplatform.saveSession(token, Integer.parseInt(expiry));
    // The refresh interval is expiry times sessionRefreshUnitMs, computed as a long. For example,
    // expiry "3600" with a unit of 1000 gives 3,600,000, and the long operand keeps the product
    // from overflowing int.
    this.commplatform.refreshIntervalMs = Integer.parseInt(expiry) * (long) Commplatform.sessionRefreshUnitMs;
    this.commplatform.startRefreshThread();
  }
  
  @Override
  public void operationEnd()
  {
    if (!this.finished)
    {
      Logger.i("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationEnd");
      this.listener.callback(-1, -10);
      long now = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(now - this.startTime), "-1");
    }
  }
  
  @Override
  public void operationSuccess(String token, String expiry, int code)
  {
    long now = System.currentTimeMillis();
    // The raw server code is reported as a string before it is mapped, so the report keeps codes
    // that the listener only sees as -10.
    RecordDataUtil.reportData(Commplatform.appContext, null, "subbundle.action", String.valueOf(now - this.startTime), "" + code);
    this.finished = true;
    // Code 0 gives (0, 0). 2605 gives -23004. 2608, 9993 and 9994 give -28003. 9995 gives -10011.
    // Any other code falls through to (-1, -10).
    if (code == 0)
    {
      Logger.i("NdCommplatform", "subscribeBundle -> login -> subscribeBundle -> operationSuccess");
      this.listener.callback(0, 0);
      return;
    }
    if (code == 2605)
    {
      this.listener.callback(-1, -23004);
      return;
    }
    if ((code == 2608) || (code == 9993) || (code == 9994))
    {
      this.listener.callback(-1, -28003);
      return;
    }
    if (code == 9995)
    {
      this.listener.callback(-1, -10011);
      return;
    }
    this.listener.callback(-1, -10);
  }
  
  @Override
  public void operationUnLock()
  {
    // Unlocking does not depend on finished, so it happens whether or not a result was delivered.
    this.commplatform.operationLocked = false;
    Logger.i("NdCommplatform", "operationUnLock");
  }
}
