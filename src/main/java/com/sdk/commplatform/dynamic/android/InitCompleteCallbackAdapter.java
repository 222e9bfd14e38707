/*
 * Translates an init result code into a call on the wrapped listener: 0 gives (0, 0), 2 gives
 * (-9991, -5), and 1 or any other code gives (-9990, -5). Listener registration and destroy do
 * nothing here.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitCompleteCallbackAdapter extends OnInitCompleteListener {
	
    final Commplatform outer;
    final CallbackListener listener;

    InitCompleteCallbackAdapter(Commplatform commplatform, CallbackListener listener) {
        this.outer = commplatform;
        this.listener = listener;
    }

    public void addCallbackListener(CallbackListener callbackListener) {
    }

    public void destroy() {
    }

    public void finishInitProcess(int code) {
        Logger.i("NdCommplatform", "finishInitProcess ndFlag = " + code);
        // Each case returns right after its callback, so the listener is called exactly once; an
        // unexpected code such as 7 takes the default and is treated like 1.
        switch (code) {
            case 0:
                Logger.i("NdCommplatform", "finishInitProcess ndFlag1");
                this.listener.callback(0, 0);
                return;
            case 1:
                Logger.i("NdCommplatform", "finishInitProcess ndFlag3");
                this.listener.callback(-9990, -5);
                return;
            case 2:
                Logger.i("NdCommplatform", "finishInitProcess ndFlag2");
                this.listener.callback(-9991, -5);
                return;
            default:
                Logger.i("NdCommplatform", "finishInitProcess ndFlag4");
                this.listener.callback(-9990, -5);
                return;
        }
    }
}
