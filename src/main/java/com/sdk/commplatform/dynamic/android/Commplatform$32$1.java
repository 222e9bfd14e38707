package com.sdk.commplatform.dynamic.android;

/**
 * Reports (0, 0) on the UI thread after Commplatform$32 has saved the expiry time.
 */
class Commplatform$32$1
    implements Runnable
{

    final Commplatform$32 parent;

    public void run()
    {
        parent.listener.callback(0, 0);
    }

    Commplatform$32$1(Commplatform$32 parent)
    {
        this.parent = parent;
    }
}
