/*
 * Tests of Init and what surrounds it: the init request the stub server receives, the values the
 * SDK reports once initialised and after destroy, the pay-page preload service, debug mode, screen
 * orientation, and the codes for bad arguments, an unknown app key and no network. initWith calls
 * Init, waits for the first callback and then for background workers, and returns code and result
 * as a pair, so the steps that follow see a settled SDK.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.service.WebViewLoadService;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InitJobTest extends ScreenTestBase {
    private int[] initWith(AppInfo info) {
        List<int[]> heard = new ArrayList<>();
        sdk.Init(0, info, (code, result) -> heard.add(new int[] {code, result}));
        await(() -> !heard.isEmpty());
        awaitWorkers();
        return heard.get(0);
    }

    /**
     * Returns the body of the most recent init request the server received.
     */
    private String lastInitSent() {
        List<String> sent = server.received("init");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void initReachesTheServerAndMarksTheSdkInitialisedUntilDestroy() {
        assertArrayEquals(new int[] {0, 0}, initWith(appInfo()));
        assertTrue(SDKSharePreference.getIsInit(game));
        // Outside debug mode the request carries the app id and testFlag 0.
        assertTrue(lastInitSent().contains("<appID>10002001</appID>") && lastInitSent().contains("<testFlag>0</testFlag>"));
        assertEquals(2001, sdk.getAppId());
        assertEquals(app.getPackageName(), sdk.getAppName());
        assertEquals("1.0.0", sdk.getSDKVersion());
        // Init alone leaves the player logged out, with no session id.
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        assertFalse(sdk.isLogined());
        assertNull(sdk.getSessionId());
        // Workers are awaited before destroy. Afterwards the init flag is cleared, getAppId gives
        // -1 and getAppName gives null.
        awaitWorkers();
        sdk.destroy();
        assertFalse(SDKSharePreference.getIsInit(game));
        assertEquals(-1, sdk.getAppId());
        assertNull(sdk.getAppName());
    }

    @Test
    public void thePayPagePreloadRunsUntilItHasLoadedOnce() throws Exception {
        assertEquals(0, init());
        // Init starts a ProxyService whose extra.class names WebViewLoadService. The test runs it
        // by hand through create and startCommand.
        Intent preload = shadowOf(app).getNextStartedService();
        assertTrue(preload.getStringExtra("extra.class").endsWith("WebViewLoadService"));
        Robolectric.buildService(ProxyService.class, preload).create().startCommand(0, 1);
        // The service keeps its WebView in a static field named webView, read here by reflection.
        Field field = WebViewLoadService.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView view = (WebView) field.get(null);
        await(() -> shadowOf(view).getWebViewClient() != null);
        // The load is finished by hand, using the URL the view last loaded.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // The page loads on the thread that made its view, and no loader thread stays behind.
        assertTrue(Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(WebViewLoadService.class.getName()))));
        // After destroy, a second init starts no preload service, because the page has already
        // loaded once.
        awaitWorkers();
        sdk.destroy();
        assertEquals(0, init());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void debugModeReadsTheDebugConfig() {
        // setDebugMode(1) before init switches the stored run mode to debug and sends testFlag 1.
        sdk.setDebugMode(1);
        assertEquals(0, init());
        assertEquals("debug", SDKSharePreference.getRunMode(game));
        assertTrue(lastInitSent().contains("<testFlag>1</testFlag>"));
    }

    @Test
    public void screenOrientationLocksTheSdkScreensAndUnknownValuesAreIgnored() {
        assertEquals(0, init());
        // 1 selects landscape and the later 3 is ignored, so the feedback screen still requests
        // landscape.
        sdk.setScreenOrientation(1);
        sdk.setScreenOrientation(3);
        assertEquals(0, sdk.userFeedback(game));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, nextScreen().getRequestedOrientation());
    }

    @Test
    public void badArgumentsAndAnUnknownAppFailInitWhichThenStillRuns() {
        List<Integer> flags = new ArrayList<>();
        // Collects each finishInitProcess code, so the test can count how many of the bad calls
        // notify the listener.
        OnInitCompleteListener listener = new OnInitCompleteListener() {
            @Override
            public void finishInitProcess(int code) {
                flags.add(code);
            }
        };
        // Each of the three null arguments returns -5. Only the two calls that have a listener add
        // a flag, each 1, giving [1, 1].
        assertEquals(-5, sdk.init(game, appInfo(), null));
        assertEquals(-5, sdk.init(game, null, listener));
        assertEquals(-5, sdk.init(null, appInfo(), listener));
        assertEquals(List.of(1, 1), flags);
        AppInfo noActivity = appInfo();
        // A null ctx gives -9990 with result -5, the same pair as a wrong app key.
        noActivity.ctx = null;
        assertArrayEquals(new int[] {-9990, -5}, initWith(noActivity));
        AppInfo stranger = appInfo();
        stranger.setAppKey("wrongKey");
        assertArrayEquals(new int[] {-9990, -5}, initWith(stranger));
        assertFalse(SDKSharePreference.getIsInit(game));
        // A proper init afterwards still gives 0 and 0, so the earlier failures leave nothing
        // blocking.
        assertArrayEquals(new int[] {0, 0}, initWith(appInfo()));
    }

    @Test
    public void offlineInitFailsAsANetworkError() {
        // With no active network, init reports -9991 with -5, shows the no-network toast and
        // leaves the init flag unset.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertArrayEquals(new int[] {-9991, -5}, initWith(appInfo()));
        assertEquals(app.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(SDKSharePreference.getIsInit(game));
    }
}
