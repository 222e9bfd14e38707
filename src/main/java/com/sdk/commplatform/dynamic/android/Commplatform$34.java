/*
 * Continues buying an app once a simple init finishes. Success opens the subscription application
 * page with the same listener; failure clears commplatform.operationLocked before answering (-1,
 * -10).
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$34
    implements InitSimpleCallBack
{

    final Commplatform commplatform;
    final CallbackListener listener;

    public void InitSimpleFailed()
    {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "buyApp operationUnLock");
        listener.callback(-1, -10);
    }

    public void InitSimpleSuccess()
    {
        commplatform.openSubApplicationPage(listener);
    }

    Commplatform$34(Commplatform commplatform, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.listener = listener;
    }
}
