/*
 * Tests of InitGameShell, which opens a loading screen and reports through one callback. heard
 * stores the code and then the result, so one report shows as a two-element list. The first test
 * writes an encrypted channel file that names a shell app and sets a line-1 number. It then
 * expects init to pass while the licence service refuses, giving -1 and -28004, a failure toast
 * and a closing loading screen. The second test expects the same report both offline, where no
 * init request is sent, and when the server refuses init.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameShellJobTest extends ScreenTestBase {
    private final List<Integer> heard = new ArrayList<>();

    private void startShell() {
        sdk.InitGameShell(0, appInfo(), (code, result) -> {
            heard.add(code);
            heard.add(result);
        });
    }

    @Test
    public void shellInitsThenTheLicenceServiceRefusesAndTheLoadingScreenCloses() throws Exception {
        // A shell game's channel names its app: the loading screen passes no app of its own.
        Files.write(Paths.get(SDKChannelConfig.EXTERNAL_CHANNEL_PATH), AES.aes128encrypt(
                "channel=0000\nAppId=2001\nAppKey=stubAppKey2001\nappType=2\nCurrentSdkStaticVersion=1.0.0\n", AESKEY.getKey3()));
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
        startShell();
        ProxyActivity loading = nextScreen();
        // The report arrives asynchronously here, after the loading screen has started.
        await(() -> !heard.isEmpty());
        assertEquals(List.of(-1, -28004), heard);
        assertTrue("init passed", SDKSharePreference.getIsInit(game));
        assertEquals(app.getString(R.string.toast_authsub_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void shellFailsOfflineAndWhenInitIsRefused() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Comparing the init request count before and after shows the offline attempt never
        // reached the server.
        int inits = server.received("init").size();
        startShell();
        nextScreen();
        // Offline, the report is already present once the loading screen has started, with no
        // await.
        assertEquals(List.of(-1, -28004), heard);
        assertEquals(inits, server.received("init").size());
        heard.clear();
        // Restores the saved network so the second attempt goes online.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The game's own channel (appType 1) names no app for the shell: the server refuses init.
        startShell();
        ProxyActivity loading = nextScreen();
        await(() -> !heard.isEmpty());
        assertEquals(List.of(-1, -28004), heard);
        assertFalse(SDKSharePreference.getIsInit(game));
        assertTrue(loading.isFinishing());
    }
}
