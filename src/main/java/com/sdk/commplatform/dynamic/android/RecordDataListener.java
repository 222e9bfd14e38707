/*
 * Callback for the record data upload whose handlers do nothing. Upload success, failure, cancel,
 * connect, HTTP and timeout errors leave no trace here, and onCommonInterfaceError only returns
 * false.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;

class RecordDataListener
  implements RecordDataCallback
{
  final Commplatform commplatform;
  
  RecordDataListener(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  @Override
  public void onCanceled(Object tag) {}
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    return false;
  }
  
  @Override
  public void onConnectError(Object tag, int code) {}
  
  @Override
  public void onHttpError(Object tag, int code) {}
  
  @Override
  public void onRequestTimeout(Object tag) {}
  
  @Override
  public void recordDataFailed(int code, String message) {}
  
  @Override
  public void recordDataSuccess(String result) {}
}
