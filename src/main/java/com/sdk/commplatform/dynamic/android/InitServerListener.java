/*
 * Handles the init server response. Errors clear initInProcess and notify the
 * OnInitCompleteListener. Success stores the InitResultModel, uploads and clears recorded usage
 * data, saves server settings to preferences, and then either finishes init or hands off to the
 * update prompt. Failure, success, cancel and interface errors report the elapsed time since
 * startTime under /tpf/i/init.action, while connect, HTTP and timeout errors do not. initFailure
 * and both success paths post listener work to the activity's UI thread, while the other callbacks
 * call the listener on the calling thread.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitServerCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Init server callback. Every outcome clears initInProcess. Listener codes are 0 for success, 1
 * for an interface error, and 2 for cancel, connect, HTTP or timeout errors.
 */
class InitServerListener
  implements InitServerCallback
{
  final Commplatform commplatform;
  final OnInitCompleteListener listener;
  final long startTime;
  
  InitServerListener(Commplatform commplatform, OnInitCompleteListener listener, long startTime)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
  }
  
  @Override
  public void initFailure(int code)
  {
    Logger.i("NdCommplatform", "init  initFailure");
    this.commplatform.initInProcess = false;
    // Failure reaches the listener through InitFailureRunnable on the UI thread. The report below
    // runs on this thread right after posting, so it can happen before the listener runs.
    this.commplatform.activity.runOnUiThread(new InitFailureRunnable(this, code));
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(now - this.startTime), "" + code);
  }
  
  @Override
  public void initSuccess(InitResultModel model)
  {
    Logger.i("NdCommplatform", "init  initSuccess");
    GAUtils.setChannel(HttpHeadConfig.getChannel());
    this.commplatform.initInProcess = false;
    this.commplatform.initResultModel = model;
    long now = System.currentTimeMillis();
    // Success is reported with code "0" before the rest of the setup runs.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(now - this.startTime), "0");
    this.commplatform.uploadRecordData();
    // The local record table is deleted right after uploadRecordData is called, and the record
    // timer starts after that.
    RecordDataTableAdapter.delete(Commplatform.appContext);
    this.commplatform.startRecordDataTimer();
    SDKSharePreference.setSPPhoneNumer(Commplatform.appContext, model.spNumber);
    SDKSharePreference.setSPKeyvalue(Commplatform.appContext, model.msgKeyword);
    AppFile appFile = model.appFile;
    SDKSharePreference.setQueryInterval(Commplatform.appContext, model.queryIntervals);
    SDKSharePreference.setMaxQueryInterval(Commplatform.appContext, model.maxQueryInterVal);
    SDKSharePreference.setGstorePackageName(Commplatform.appContext, model.gstorePackageName);
    SDKSharePreference.setTraceTime(Commplatform.appContext, model.tracePeriod);
    // Trace expiry is now plus tracePeriod minutes in milliseconds. A tracePeriod of 30 gives now
    // + 1,800,000, and 60L makes the product a long.
    SDKSharePreference.setTraceExpires(Commplatform.appContext, System.currentTimeMillis() + model.tracePeriod * 60L * 1000L);
    // The network type name is computed once and reused for the analytics event, ad handling and
    // the network receiver.
    String networkTypeName = NetworkUtils.getNetworkTypeName(Commplatform.appContext);
    GAUtils.submitEvent("networkinfo_connectiontype", networkTypeName);
    Logger.i("NdCommplatform", "new initSuccess Start");
    // No update applies only when appFile is null, or when both url and patchURL are null or
    // empty. A patch URL alone, with url "" and patchURL set, still takes the update branch.
    if ((appFile == null) || (((appFile.url == null) || (appFile.url.equals(""))) && ((appFile.patchURL == null) || (appFile.patchURL.equals("")))))
    {
      Logger.i("NdCommplatform", "no new app update");
      SDKSharePreference.setIsInit(Commplatform.appContext, true);
      // In this branch setIsInit is saved before success is posted. In the update branch
      // AppUpdateRunnable decides instead.
      this.commplatform.activity.runOnUiThread(new InitSuccessRunnable(this));
      // downloadDynamicSdk runs only on this branch. In the update branch, AppUpdateRunnable calls
      // refreshSession only when it shows no dialog.
      this.commplatform.downloadDynamicSdk(model);
      this.commplatform.refreshSession();
    }
    else
    {
      this.commplatform.activity.runOnUiThread(new AppUpdateRunnable(this, model));
    }
    Logger.d("NdCommplatform", "appType=" + SDKChannelConfig.appType);
    // Ads are handled only for appType 1. A changed adTimeStamp is stored and passed to
    // manageAdInfo, while an unchanged one reuses cached ads. getADTimeStamp must not return null,
    // since equals is called on it.
    if (SDKChannelConfig.appType == 1)
    {
      if (!SDKSharePreference.getADTimeStamp(Commplatform.appContext).equals(model.adTimeStamp))
      {
        Logger.d("NdCommplatform", "init adTimeStamp update");
        SDKSharePreference.setADTimeStamp(Commplatform.appContext, model.adTimeStamp);
        this.commplatform.manageAdInfo(model, networkTypeName);
      }
      else
      {
        Logger.d("NdCommplatform", "init adTimeStamp not update");
        this.commplatform.downloadCachedAds();
      }
    }
    // startTimer and registerNetworkReceiver run on both branches and for every appType.
    this.commplatform.startTimer();
    this.commplatform.registerNetworkReceiver(networkTypeName);
  }
  
  @Override
  public void onCanceled(Object tag)
  {
    Logger.i("NdCommplatform", "init  onCanceled");
    this.commplatform.initInProcess = false;
    this.listener.finishInitProcess(2);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(now - this.startTime), "-1");
  }
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    Logger.i("NdCommplatform", "init  onCommonInterfaceError");
    this.commplatform.initInProcess = false;
    // The listener gets 1 for every interface error, while the server code itself goes only to the
    // report.
    this.listener.finishInitProcess(1);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(now - this.startTime), "" + code);
    return false;
  }
  
  @Override
  public void onConnectError(Object tag, int code)
  {
    Logger.i("NdCommplatform", "init  onConnectError");
    this.commplatform.initInProcess = false;
    // Unlike cancel and interface errors, connect errors send no report.
    this.listener.finishInitProcess(2);
  }
  
  @Override
  public void onHttpError(Object tag, int code)
  {
    Logger.i("NdCommplatform", "init  onHttpError");
    this.commplatform.initInProcess = false;
    this.listener.finishInitProcess(2);
  }
  
  @Override
  public void onRequestTimeout(Object tag)
  {
    Logger.i("NdCommplatform", "init  onRequestTimeout");
    this.commplatform.initInProcess = false;
    this.listener.finishInitProcess(2);
  }
}
