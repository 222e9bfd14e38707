/*
 * Adapts the game-shell callback to a CallbackListener. Success of the combined init and
 * authorization becomes (0, 0), and failure of either becomes (-1, -28004), the same failure code
 * the other authorization handlers use.
 */
package com.sdk.commplatform.dynamic.android;

import com.huawei.ability.logger.Log;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.IGameShellToSdkCallBack;

class Commplatform$3
    implements IGameShellToSdkCallBack
{

    final Commplatform commplatform;
    final CallbackListener listener;

    public void initAndAuthSubSuccess()
    {
        Log.i("NdCommplatform", "IGameShellToSdkCallBack success");
        listener.callback(0, 0);
    }

    public void initOrAuthSubFailed()
    {
        Log.i("NdCommplatform", "IGameShellToSdkCallBack failed");
        listener.callback(-1, -28004);
    }

    Commplatform$3(Commplatform commplatform, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.listener = listener;
    }
}
