/*
 * Example activity that drives the SDK from onCreate. It initialises with app ID 2001 and its key,
 * and play runs only when init answers code 0. play prints the SDK version, logs in, and from the
 * login callback fires six more queries. Each callback prints through show, which raises the
 * static answers counter so a test can poll how many replies have arrived.
 */
package com.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.AppInfo;

/** An example game: it inits the SDK, logs in as a guest and asks what a game asks, printing each answer. */
public class ExampleGame extends Activity {
    /**
     * A full run makes nine answers: init, the version, login and the six queries.
     */
    public static volatile int answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo info = new AppInfo();
        info.ctx = this;
        info.setAppId(2001);
        info.setAppKey("stubAppKey2001");
        Commplatform.getInstance().Init(0, info, (code, result) -> {
            show("Init", code, result);
            if (code == 0) {
                play();
            }
        });
    }

    private void play() {
        Commplatform sdk = Commplatform.getInstance();
        show("getSDKVersion", 0, sdk.getSDKVersion());
        // The queries go out only once login has answered, whatever its code.
        sdk.loginEx(this, code -> {
            show("loginEx", code, sdk.getLoginStatus() + " " + sdk.getLoginUin());
            sdk.getVirtualBalance(this, (c, balance) -> show("getVirtualBalance", c, balance));
            sdk.getBundleInfo(this, (c, list) -> show("getBundleInfo", c, list == null ? null : list.totalCount + " bundles"));
            sdk.checkPaySuccess("no-such-order", this, (c, paid) -> show("checkPaySuccess", c, paid));
            sdk.SearchPayResultInfo("no-such-order", this, (c, info) -> show("SearchPayResultInfo", c, info));
            sdk.checkAppSubscription(this, (c, r) -> show("checkAppSubscription", c, r));
            sdk.authSub(this, (c, r) -> show("authSub", c, r));
        });
    }

    private static void show(String call, int code, Object result) {
        System.out.println("[game] " + call + " -> code " + code + ", result " + result);
        answers++;
    }
}
