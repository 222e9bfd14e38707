/*
 * Turns the server's answer to the simple init request into SDK state. Cancel, interface-error and
 * initFailure outcomes also report the time elapsed since startTime against the init action path,
 * each with its own result code, while connect, HTTP and timeout failures only notify. A success
 * stores the returned model on the shared Commplatform, reports the network type and result "0",
 * cycles the recorded-data store and copies server settings into preferences. It then starts the
 * follow-up work: SDK download, session refresh, ad handling for app type 1, the timer and the
 * network receiver.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitServerCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the result of the init request started at startTime. Every outcome first clears
 * initInProcess so that another init can start. It then notifies callback only if one was given.
 */
class InitSimpleListener implements InitServerCallback {
    final Commplatform commplatform;
    final InitSimpleCallBack callback;
    /**
     * Clock time in milliseconds at which the request started; reports send
     * System.currentTimeMillis() minus this value as a string, so a start at 1000 and an answer at
     * 1350 is sent as "350".
     */
    final long startTime;
    
    InitSimpleListener(final Commplatform commplatform, final InitSimpleCallBack callback, final long startTime) {
        this.commplatform = commplatform;
        this.callback = callback;
        this.startTime = startTime;
    }
    
    @Override
    public void onCanceled(final Object tag) {
        Logger.i("NdCommplatform", "initSimple  onCanceled");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
        // A cancel is reported with the fixed result "-1" instead of a server code.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
    }
    
    @Override
    public void onConnectError(final Object tag, final int code) {
        Logger.i("NdCommplatform", "initSimple  onConnectError");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
    }
    
    @Override
    public void onHttpError(final Object tag, final int code) {
        Logger.i("NdCommplatform", "initSimple  onHttpError");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object tag, final int code, final String message) {
        Logger.i("NdCommplatform", "initSimple  onCommonInterfaceError");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
        // The interface error code is reported as the result string. For example, code 5 is sent
        // as "5".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - this.startTime), "" + code);
        // Returns false on this path, and the value goes back to the InitServerCallback caller.
        return false;
    }
    
    @Override
    public void onRequestTimeout(final Object tag) {
        Logger.i("NdCommplatform", "initSimple  onRequestTimeout");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
    }
    
    @Override
    public void initFailure(final int code) {
        Logger.i("NdCommplatform", "initSimple  initFailure");
        this.commplatform.initInProcess = false;
        if (this.callback != null) {
            this.callback.InitSimpleFailed();
        }
        // Unlike the connect, HTTP and timeout failures, initFailure also reports, using the
        // server's failure code as the result, so code 3 is sent as "3".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - this.startTime), "" + code);
    }
    
    @Override
    public void initSuccess(final InitResultModel initResultModel) {
        Logger.i("NdCommplatform", "initSimple  initSuccess");
        this.commplatform.initInProcess = false;
        // The shared Commplatform keeps this model, and the same model is passed to
        // downloadDynamicSdk and manageAdInfo below.
        this.commplatform.initResultModel = initResultModel;
        GAUtils.setChannel(HttpHeadConfig.getChannel());
        // The network type is looked up once and reused for the analytics event, for manageAdInfo
        // and for registerNetworkReceiver.
        final String networkTypeName = NetworkUtils.getNetworkTypeName(Commplatform.appContext);
        GAUtils.submitEvent("networkinfo_connectiontype", networkTypeName);
        if (this.callback != null) {
            this.callback.InitSimpleSuccess();
        }
        // Success is reported with result "0" before the stored records are uploaded and cleared
        // below.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/init.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0");
        // Pending records are uploaded, then the local record table is deleted, then the record
        // timer is started, in that order.
        this.commplatform.uploadRecordData();
        RecordDataTableAdapter.delete(Commplatform.appContext);
        this.commplatform.startRecordDataTimer();
        // The SP number, message keyword, query interval, maximum query interval and store package
        // name from the server are saved before the init flag is set to true.
        SDKSharePreference.setSPPhoneNumer(Commplatform.appContext, initResultModel.spNumber);
        SDKSharePreference.setSPKeyvalue(Commplatform.appContext, initResultModel.msgKeyword);
        SDKSharePreference.setQueryInterval(Commplatform.appContext, initResultModel.queryIntervals);
        SDKSharePreference.setMaxQueryInterval(Commplatform.appContext, initResultModel.maxQueryInterVal);
        SDKSharePreference.setGstorePackageName(Commplatform.appContext, initResultModel.gstorePackageName);
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        // The SDK download and session refresh run only after init has been marked in preferences.
        this.commplatform.downloadDynamicSdk(initResultModel);
        this.commplatform.refreshSession();
        // Ad handling applies only when the channel config's appType is 1; other app types go
        // straight to the timer.
        if (SDKChannelConfig.appType == 1) {
            // refresh ads only when the server-side ad timestamp changed
            if (!SDKSharePreference.getADTimeStamp(Commplatform.appContext).equals(initResultModel.adTimeStamp)) {
                Logger.d("NdCommplatform", "initSimple adTimeStamp update");
                // The new timestamp is stored before manageAdInfo, so the next init compares against
                // this value.
                SDKSharePreference.setADTimeStamp(Commplatform.appContext, initResultModel.adTimeStamp);
                this.commplatform.manageAdInfo(initResultModel, networkTypeName);
            }
            else {
                Logger.d("NdCommplatform", "initSimple adTimeStamp not update");
                this.commplatform.downloadCachedAds();
            }
        }
        // The timer and the network receiver start on every success, whatever the app type.
        this.commplatform.startTimer();
        this.commplatform.registerNetworkReceiver(networkTypeName);
    }
}
