/*
 * Carries a fetched BundleList onto the UI thread and hands it with code 0 to the parent
 * listener's callback.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class BundleInfoSuccessRunnable
    implements Runnable
{

    final BundleInfoListener parent;
    final BundleList list;

    public void run()
    {
        parent.listener.callback(0, list);
    }

    BundleInfoSuccessRunnable(BundleInfoListener parent, BundleList list)
    {
        this.parent = parent;
        this.list = list;
    }
}
