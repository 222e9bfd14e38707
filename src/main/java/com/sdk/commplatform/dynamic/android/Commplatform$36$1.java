package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.BundleList;

class Commplatform$36$1
    implements Runnable
{

    final Commplatform$36 parent;
    final BundleList list;

    public void run()
    {
        parent.listener.callback(0, list);
    }

    Commplatform$36$1(Commplatform$36 parent, BundleList list)
    {
        this.parent = parent;
        this.list = list;
    }
}
