/*
 * Handles the outcome of a version-check request. A new version with a download or patch URL opens
 * the update page through NewVersionRunnable, posted to commplatform.activity. No new version
 * launches NoUpdateActivity through ProxyActivity from the application context. Failure,
 * cancellation, common interface errors and both outcomes report the elapsed time to the
 * checkVersion report as an error code, "-1" or a text status. Connect, HTTP and timeout errors
 * are only logged.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CheckVersionListener implements CheckVersionCallback {
    final Commplatform commplatform;
    final Activity activity;
    /**
     * Epoch milliseconds at request start. The reported duration is now minus this value.
     */
    final long startTime;

    CheckVersionListener(Commplatform commplatform, Activity activity, long startTime) {
        this.commplatform = commplatform;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void checkVersionFailure(int errorCode) {
        Logger.i("NdCommplatform", "checkVersion checkVersionFailure");
        long currentTimeMillis = System.currentTimeMillis();
        // The status is the error code in decimal, so errorCode 7 is sent as "7".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTimeMillis - this.startTime), errorCode + "");
    }

    @Override
    public void newVersion(CheckVersionResultModel model) {
        // Only the first AppFile is examined. Any further entries are ignored.
        AppFile appFile = model.appFile.elementAt(0);
        // && binds tighter than ||, so the page opens when url is non-empty or patchURL is
        // non-empty. For example, url "" with a set patchURL still opens it, while both empty or
        // null skip it.
        if (appFile != null && (appFile.url != null && !appFile.url.equals("") || appFile.patchURL != null && !appFile.patchURL.equals(""))) {
            Logger.i("NdCommplatform", "NewVersion startPage mActivity = " + String.valueOf(commplatform.activity));
            // Posted to commplatform.activity, not to the activity given to this listener. That
            // activity only appears in the connect-error log.
            commplatform.activity.runOnUiThread(new NewVersionRunnable(this, appFile));
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Sent whether or not the update page was opened.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTimeMillis - this.startTime), "0 new Version");
    }

    @Override
    public void noNewVersion() {
        Intent intent = new Intent();
        intent.setClass(Commplatform.appContext, ProxyActivity.class);
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity");
        // The target screen is passed as a class-name string under "extra.class".
        Commplatform.appContext.startActivity(intent);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTimeMillis - this.startTime), "0 No new Version");
    }

    @Override
    public void onCanceled(Object tag) {
        Logger.i("NdCommplatform", "checkVersion onCanceled");
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
        Logger.i("NdCommplatform", "checkVersion onCommonInterfaceError");
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Always false.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        Logger.i("NdCommplatform", "checkVersion onConnectError activity = " + this.activity);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        Logger.i("NdCommplatform", "checkVersion onHttpError");
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.i("NdCommplatform", "checkVersion onRequestTimeout");
    }
}
