package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.WebViewCallbackInterface;

import org.robolectric.Robolectric;

/** Opens the SDK's screens as Android would and plays the web pages' part. */
abstract class ScreenTestBase extends SdkTestBase {
    private Intent next;

    /** Waits for the next screen the SDK starts. */
    protected Intent nextIntent() {
        await(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
        return next;
    }

    protected ProxyActivity nextScreen() {
        return Robolectric.buildActivity(ProxyActivity.class, nextIntent()).setup().get();
    }

    protected static WebView webView(ProxyActivity proxy) {
        return (WebView) ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static String url(ProxyActivity proxy) {
        return shadowOf(webView(proxy)).getLastLoadedUrl();
    }

    protected static WebViewCallbackInterface page(ProxyActivity proxy) {
        WebViewCallbackInterface js = (WebViewCallbackInterface) shadowOf(webView(proxy)).getJavascriptInterface("gamesdk");
        assertNotNull(js);
        return js;
    }

    /** Signs a known account in on the page, as the login page does. */
    protected String signIn(ProxyActivity proxy) {
        server.addAccount("player1", "secret");
        String token = server.login("player1", "secret");
        page(proxy).loginSuccess("player1", token, "1", "13800000000", "24");
        await(() -> true);
        return token;
    }
}
