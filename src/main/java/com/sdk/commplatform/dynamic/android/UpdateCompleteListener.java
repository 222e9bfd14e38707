/*
 * Handles the two cancel paths of the update prompt. A mandatory-update cancel ends init with
 * result 1 and nothing else. A tips-update cancel marks init done in preferences, ends init with
 * result 0, then starts the dynamic SDK download and a session refresh using the saved model.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

class UpdateCompleteListener implements UpdateToSdkCallback {
    final Commplatform commplatform;
    final OnInitCompleteListener listener;
    final InitResultModel model;
    
    UpdateCompleteListener(final Commplatform commplatform, final OnInitCompleteListener listener, final InitResultModel model) {
        this.commplatform = commplatform;
        this.listener = listener;
        this.model = model;
    }
    
    @Override
    public void mandatoryUpdateCancel() {
        this.listener.finishInitProcess(1);
    }
    
    @Override
    public void tipsUpdateCancel() {
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        this.listener.finishInitProcess(0);
        this.commplatform.downloadDynamicSdk(this.model);
        this.commplatform.refreshSession();
    }
}
