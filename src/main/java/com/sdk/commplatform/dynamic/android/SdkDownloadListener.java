/*
 * Reacts to the SDK package download described by InitResultModel.sdkFile. Both success and error
 * submit a download-result event labelled with "|" plus the SDK version. An error deletes any
 * partial temporary file. A finish checks the temporary file with acceptVersion against sdkHash
 * and either deletes it or moves it to the installed name. For update type 1 the finish then calls
 * jumpToForceUpgrade(true), whether or not the file was accepted.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

/**
 * Handles the SDK update download into gamesdktmp.apk. Only a download that acceptVersion
 * accepts is renamed to gamesdk.apk.
 */
class SdkDownloadListener implements DownLoadListener {
    final Commplatform commplatform;
    /**
     * Init result whose sdkFile supplies the version for events, the expected hash and the update
     * type.
     */
    final InitResultModel model;
    
    SdkDownloadListener(final Commplatform commplatform, final InitResultModel model) {
        this.commplatform = commplatform;
        this.model = model;
    }
    
    @Override
    public void onError(final Object invoker, final int code, final String message) {
        // A version of 2.1 would be sent with the label "|2.1".
        GAUtils.submitEvent("sdkupdate_download_result", "|" + this.model.sdkFile.sdkVersion, "failed");
        Logger.i("NdCommplatform", "sdkFile  onError code = " + code + " message " + message);
        final File downloadSdkFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (downloadSdkFile.exists()) {
            // The partial temporary file is removed so that it is not later checked or renamed as
            // if it were a finished download.
            downloadSdkFile.delete();
        }
    }
    
    @Override
    public void onFinish(final Object invoker, final byte[] data, final int size) {
        GAUtils.submitEvent("sdkupdate_download_result", "|" + this.model.sdkFile.sdkVersion, "success");
        Logger.i("NdCommplatform", "sdkFile  onFinish ");
        final File downloadSdkFile = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (downloadSdkFile.exists()) {
            Logger.i("NdCommplatform", "gamesdktmp  exist ");
            // check the downloaded package against the expected hash before replacing the old one
            if (!this.commplatform.acceptVersion(downloadSdkFile.getAbsolutePath(), this.model.sdkFile.sdkHash)) {
                Logger.i("NdCommplatform", "gamesdktmp  is invalid ");
                downloadSdkFile.delete();
            }
            else {
                Logger.i("NdCommplatform", "gamesdktmp  is valid ");
                final File downloadSdkFile2 = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
                // Both branches end by renaming the temporary file to gamesdk.apk; this branch
                // also deletes the old package first.
                if (downloadSdkFile2.exists()) {
                    Logger.i("NdCommplatform", "gamesdk  is exists ");
                    downloadSdkFile2.delete();
                    downloadSdkFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }
                else {
                    Logger.i("NdCommplatform", "gamesdk  is not exists ");
                    downloadSdkFile.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                }
            }
        }
        // Runs even when the temporary file was missing or rejected, because the check depends
        // only on sdkUpdateType.
        if (this.model.sdkFile.sdkUpdateType == 1) {
            this.commplatform.jumpToForceUpgrade(true);
        }
    }
    
    @Override
    public void onProgress(final Object invoker, final int percent) {
        Logger.i("NdCommplatform", "sdkFile  onProgress percent = " + percent);
    }
    
    @Override
    public void onStart() {
        Logger.i("NdCommplatform", "sdkFile  onStart ");
    }
}
