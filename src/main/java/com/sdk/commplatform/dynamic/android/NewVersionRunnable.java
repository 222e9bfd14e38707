/*
 * Copies the fields of one AppFile into an UpdateUiInfo, marks it as coming from settings, and
 * hands it to openUpdateActivity.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class NewVersionRunnable implements Runnable {
    final CheckVersionListener callback;
    final AppFile appFile;

    NewVersionRunnable(CheckVersionListener callback, AppFile appFile) {
        this.callback = callback;
        this.appFile = appFile;
    }

    @Override
    public void run() {
        Logger.i("NdCommplatform", "NewVersion");
        UpdateUiInfo info = new UpdateUiInfo();
        // size must be a decimal integer string. Otherwise parseInt throws NumberFormatException
        // and openUpdateActivity is never reached.
        info.setAppSize(Integer.parseInt(this.appFile.size));
        info.setBaseHash(this.appFile.baseHash);
        info.setHash(this.appFile.hash);
        info.setMandatoryUpdate(this.appFile.mandatoryUpdate);
        info.setPatchSize(this.appFile.patchSize);
        info.setPatchURL(this.appFile.patchURL);
        info.setUrl(this.appFile.url);
        info.setFromSetting(true);
        info.setVerCode(this.appFile.versionCode);
        callback.commplatform.openUpdateActivity(info);
    }
}
