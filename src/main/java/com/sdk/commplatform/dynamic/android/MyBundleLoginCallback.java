package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Login callback for getMyBundle. On success it starts a session and fetches the bundle list. On
 * end without a login the caller gets (-1, null).
 */
class MyBundleLoginCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  boolean success;
  
  MyBundleLoginCallback(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
  
  @Override
  public void innerLoginSuccess(String token, String expiry) {}
  
  @Override
  public void operationEnd()
  {
    Logger.i("NdCommplatform", "getMyBundle login -> operationEnd");
    if (!this.success) {
      this.listener.callback(-1, null);
    }
  }
  
  @Override
  public void operationSuccess(String token, String expiry, int code)
  {
    Logger.i("NdCommplatform", "getMyBundle login -> operationSuccess");
    this.success = true;
    this.commplatform.startSession(token, expiry);
    // Runs after startSession and passes the field commplatform.sessionId, not the token argument.
    this.commplatform.queryMyBundles(this.commplatform.sessionId, this.listener);
  }
  
  @Override
  public void operationUnLock() {}
}
