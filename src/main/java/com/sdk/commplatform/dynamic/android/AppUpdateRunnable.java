/*
 * Runs on the UI thread after an init response whose app file has a download or patch URL. It
 * copies the app file fields into an UpdateUiInfo, then either shows the update dialog or ends
 * init with code 0 and refreshes the session.
 */
package com.sdk.commplatform.dynamic.android;

import android.text.TextUtils;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AppUpdateRunnable
  implements Runnable
{
  final InitServerListener initCallback;
  final InitResultModel model;
  
  AppUpdateRunnable(InitServerListener initCallback, InitResultModel model)
  {
    this.initCallback = initCallback;
    this.model = model;
  }
  
  @Override
  public void run()
  {
    Logger.i("NdCommplatform", "new app update");
    UpdateUiInfo updateUiInfo = new UpdateUiInfo();
    // An empty size leaves the app size unset. A non-numeric size throws NumberFormatException
    // from Integer.parseInt.
    if (!TextUtils.isEmpty(this.model.appFile.size)) {
      updateUiInfo.setAppSize(Integer.parseInt(this.model.appFile.size));
    }
    updateUiInfo.setBaseHash(this.model.appFile.baseHash);
    updateUiInfo.setHash(this.model.appFile.hash);
    updateUiInfo.setMandatoryUpdate(this.model.appFile.mandatoryUpdate);
    updateUiInfo.setPatchSize(this.model.appFile.patchSize);
    updateUiInfo.setPatchURL(this.model.appFile.patchURL);
    updateUiInfo.setUrl(this.model.appFile.url);
    updateUiInfo.setFromSetting(false);
    updateUiInfo.setVerCode(this.model.appFile.versionCode);
    // mandatory is 1 only when mandatoryUpdate equals 1; any other value, for example 2, is
    // treated as optional.
    int mandatory;
    if (this.model.appFile.mandatoryUpdate == 1) {
      mandatory = 1;
    } else {
      mandatory = 0;
    }
    boolean checkUpdateStart = SDKSharePreference.getIsCheckUpdateStart(Commplatform.appContext);
    // The dialog is shown for a mandatory update, or for an optional one when the stored
    // check-update-at-start flag is set; otherwise the update is skipped.
    if ((mandatory != 0) || ((mandatory == 0) && (checkUpdateStart)))
    {
      this.initCallback.commplatform.showUpdateDialog(this.model, updateUiInfo, this.initCallback.listener);
      return;
    }
    // Init is marked done before the listener hears code 0, the same order as the no-update branch
    // in InitServerListener.
    SDKSharePreference.setIsInit(Commplatform.appContext, true);
    this.initCallback.listener.finishInitProcess(0);
    this.initCallback.commplatform.refreshSession();
  }
}
