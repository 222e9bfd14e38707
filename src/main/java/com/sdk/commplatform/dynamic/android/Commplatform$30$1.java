/*
 * Runs on the UI thread after Commplatform$30 receives operationSuccess; it saves the expiry
 * string first and only then reports (0, 0) to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

class Commplatform$30$1
    implements Runnable
{

    final Commplatform$30 parent;
    final String expires;

    public void run()
    {
        SDKSharePreference.setAuthSubExpireTime(parent.context, expires);
        parent.listener.callback(0, 0);
    }

    Commplatform$30$1(Commplatform$30 parent, String expires)
    {
        this.parent = parent;
        this.expires = expires;
    }
}
