package com.sdk.commplatform.dynamic.android;

class Commplatform$36$2
    implements Runnable
{

    final Commplatform$36 parent;

    public void run()
    {
        parent.listener.callback(-1, null);
    }

    Commplatform$36$2(Commplatform$36 parent)
    {
        this.parent = parent;
    }
}
