/*
 * Delivers a failed bundle query to the game's listener as -1 with a null list once it is posted
 * to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

class BundleInfoFailureRunnable
    implements Runnable
{

    final BundleInfoListener parent;

    public void run()
    {
        parent.listener.callback(-1, null);
    }

    BundleInfoFailureRunnable(BundleInfoListener parent)
    {
        this.parent = parent;
    }
}
