/*
 * Shows the network-error toast in the stored context, using the string from the SDK resources. It
 * then answers the listener with callback(-1, -10).
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class NetworkErrorToastRunnable implements Runnable {
    final Commplatform$29 callback;

    NetworkErrorToastRunnable(Commplatform$29 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlatformTools.showToast(callback.context, callback.commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        callback.listener.callback(-1, -10);
    }
}
