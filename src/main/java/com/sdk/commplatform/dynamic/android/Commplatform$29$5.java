/*
 * Settles a failed online authorization on the UI thread by branching on the result code captured
 * in Commplatform$29.authSubFailed. In every branch except 9905 the listener is called here.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

class Commplatform$29$5
    implements Runnable
{

    final Commplatform$29 parent;
    final int resultCode;
    final String message;

    public void run()
    {
        // 9903 counts as success: (0, 0) and no toast.
        if (resultCode == 9903)
        {
            parent.listener.callback(0, 0);
        } else
        if (resultCode == 9905)
        {
            // The listener is handed over, so the page's outcome decides the callback; message is
            // passed on as received.
            parent.commplatform.openAuthSubExtPage(parent.context, message, parent.listener);
        } else
        if (resultCode == 9995)
        {
            PlatformTools.showToast(parent.context, parent.commplatform.getSdkResources().getResources().getString(R.string.toast_user_not_exist));
            parent.listener.callback(-1, -28004);
        } else
        {
            PlatformTools.showToast(parent.context, parent.commplatform.getSdkResources().getResources().getString(R.string.toast_authsub_failed));
            parent.listener.callback(-1, -28004);
        }
    }

    Commplatform$29$5(Commplatform$29 parent, int resultCode, String message)
    {
        this.parent = parent;
        this.resultCode = resultCode;
        this.message = message;
    }
}
