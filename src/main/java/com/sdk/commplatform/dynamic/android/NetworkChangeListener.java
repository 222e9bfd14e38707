/*
 * On each network change, submits the new connection type name as an analytics event and, when
 * appType is 1, asks Commplatform to download cached ads, as init does when the ad timestamp has
 * not changed.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class NetworkChangeListener implements NetworkChangeCallback {
    final Commplatform commplatform;

    NetworkChangeListener(final Commplatform commplatform) {
        this.commplatform = commplatform;
    }
    
    @Override
    public void onNetworkChange(final String networkTypeName) {
        Logger.i("NdCommplatform", "onNetworkChange");
        GAUtils.submitEvent("networkinfo_connectiontype", networkTypeName);
        if (SDKChannelConfig.appType == 1) {
            this.commplatform.downloadCachedAds();
        }
    }
}
