/*
 * Callback for the gift list request. Success passes the MyGiftList to the CallbackListener with
 * code 0, and every failure path passes -1 with a null result. Success, failure, cancel and
 * interface errors also report the elapsed time since startTime under
 * /tpf/i/getSubGiftList.action, while connect, HTTP and timeout errors only notify the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

class MyGiftListener
  implements GetMyGiftCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final long startTime;
  
  MyGiftListener(Commplatform commplatform, CallbackListener listener, long startTime)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
  }
  
  @Override
  public void getMyGiftFailure()
  {
    // The listener is called before the report, and failure is reported with the same "-1" code
    // that cancel uses.
    this.listener.callback(-1, null);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "-1");
  }
  
  @Override
  public void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList)
  {
    this.listener.callback(0, giftList);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "0");
  }
  
  @Override
  public void onCanceled(Object tag)
  {
    this.listener.callback(-1, null);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "-1");
  }
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    this.listener.callback(-1, null);
    long now = System.currentTimeMillis();
    // The server code is reported as its decimal string, so 500 becomes "500", while the listener
    // only sees -1.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getSubGiftList.action", String.valueOf(now - this.startTime), "" + code);
    return false;
  }
  
  @Override
  public void onConnectError(Object tag, int code)
  {
    // No RecordDataUtil report is made here, so connect failures do not appear in the timing data.
    this.listener.callback(-1, null);
  }
  
  @Override
  public void onHttpError(Object tag, int code)
  {
    this.listener.callback(-1, null);
  }
  
  @Override
  public void onRequestTimeout(Object tag)
  {
    this.listener.callback(-1, null);
  }
}
