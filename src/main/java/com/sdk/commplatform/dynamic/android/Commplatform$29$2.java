/*
 * Shows the toast_network_error string, then reports (-1, -10) to the parent's listener;
 * Commplatform$29.onHttpError posts it to the UI thread so the toast can be shown there.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class Commplatform$29$2
    implements Runnable
{

    final Commplatform$29 parent;

    public void run()
    {
        PlatformTools.showToast(parent.context, parent.commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        parent.listener.callback(-1, -10);
    }

    Commplatform$29$2(Commplatform$29 parent)
    {
        this.parent = parent;
    }
}
