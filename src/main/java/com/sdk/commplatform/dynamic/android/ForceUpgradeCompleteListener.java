/*
 * Handles cancellation of the forced upgrade: onCancel stores a true need-dynamic-force-upgrade
 * flag through SDKSharePreference, using the application context held statically by Commplatform.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class ForceUpgradeCompleteListener implements ForceUpgradeCallback {
    final Commplatform commplatform;

    ForceUpgradeCompleteListener(final Commplatform commplatform) {
        this.commplatform = commplatform;
    }
    
    @Override
    public void onCancel() {
        SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
    }
}
