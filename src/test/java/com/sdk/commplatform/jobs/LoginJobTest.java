/*
 * Drives Login through the SDK's login page and its auto-login screen, collecting each callback
 * code in order in codes. Every test inits first, then plays the page's side through page() and
 * signIn().
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.WebViewCallbackInterface;
import com.sdk.commplatform.entry.LoginStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginJobTest extends ScreenTestBase {
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void loginSignsInOnTheLoginPage() {
        assertEquals(0, init());
        sdk.Login(game, codes::add);
        ProxyActivity page = nextScreen();
        // The page address carries the app's ID and a random parameter of exactly 96 hex digits.
        assertTrue(url(page).contains("/tpf/i/loginPage.action?") && url(page).contains("appID=10002001"));
        assertTrue(url(page), url(page).matches(".*&random=[0-9A-Fa-f]{96}(&.*)?"));
        String token = signIn(page);
        assertEquals(List.of(0), codes);
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
        // The session ID is the token the server issued at sign-in, and the login UIN is the
        // account name.
        assertEquals(token, sdk.getSessionId());
        assertEquals("player1", sdk.getLoginUin());
    }

    @Test
    public void accountSignedInOnThePageSignsInAgainOnTheAutoLoginScreen() {
        server.addAccount("bob", "pw2");
        assertEquals(0, init());
        sdk.Login(game, codes::add);
        WebViewCallbackInterface page = page(nextScreen());
        // The password typed on the page is what the auto-login screen later signs bob in with.
        page.inputOnFocus("password", WebViewCallbackInterface.PASSWORD_TYPE, "pw2");
        page.loginSuccess("bob", server.login("bob", "pw2"), "2", "", "24");
        await(() -> !codes.isEmpty());
        // The game shuts the SDK down once init's worker is done; Login then inits it again.
        awaitWorkers();
        sdk.destroy();
        codes.clear();
        sdk.Login(game, codes::add);
        Intent screen = nextIntent();
        // After destroy, Login opens AutoLoginActivity through ProxyActivity, naming it in the
        // "extra.class" extra.
        assertTrue(screen.getStringExtra("extra.class").endsWith("AutoLoginActivity"));
        Robolectric.buildActivity(ProxyActivity.class, screen).setup();
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
        assertEquals("bob", sdk.getLoginUin());
        assertTrue(sdk.getSessionId().length() > 0);
    }

    @Test
    public void wrongSavedPasswordOrSwitchFallsBackToTheLoginPageWhichHoldsTheLock() {
        server.addAccount("bob", "pw2");
        // A saved account with a wrong password makes the auto-login screen fail, and the login
        // page opens next.
        SDKSharePreference.setAutoLoginAccount(game, "bob");
        SDKSharePreference.setAutoLoginPassword(game, "old");
        assertEquals(0, init());
        sdk.Login(game, codes::add);
        nextScreen();
        // Closing the login page without a sign-in gives the -12 asserted at the end.
        page(nextScreen()).closeWeb();
        await(() -> !codes.isEmpty());
        SDKSharePreference.setAutoLoginPassword(game, "pw2");
        sdk.Login(game, codes::add);
        ProxyActivity page;
        synchronized (server) { // the server answers the auto login only after the switch
            nextScreen().findViewById(R.id.switch_account_btn).performClick();
            page = nextScreen();
        }
        // A third Login while the page is still open starts no screen, because the page holds the
        // login lock.
        sdk.Login(game, codes::add);
        assertNull(shadowOf(app).getNextStartedActivity());
        signIn(page);
        await(() -> codes.size() == 2);
        assertEquals(List.of(-12, 0), codes);
    }
}
