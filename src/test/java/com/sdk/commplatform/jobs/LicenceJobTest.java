/*
 * Drives the SDK's licence calls (authSub, checkAppSubscription and buyApp) and checks the codes
 * they return, the answers given to their callbacks, the toasts shown, the preferences stored, the
 * SMS sent and the pages opened. Each callback goes through heard(), which adds code and result to
 * one shared list. answer() runs the main looper until that list is not empty, then hands back a
 * copy and clears it, so each assertion sees only what arrived since the last one. Every test
 * calls init() before the licence calls, and page() acts as the web page on each opened screen.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class LicenceJobTest extends ScreenTestBase {
    /**
     * Collects code and result pairs in the order the callbacks arrive; answer() empties it, so it
     * is empty between answers.
     */
    private final List<Integer> heard = new ArrayList<>();

    /**
     * Has the callback's shape, so one answer becomes a two-element list such as [-1, -28004]; a
     * null result is added as null.
     */
    private void heard(int code, Integer result) {
        heard.add(code);
        heard.add(result);
    }

    /**
     * Copying before clearing keeps the returned list unchanged by later answers; if nothing
     * arrives, await fails the test after its time limit.
     */
    private List<Integer> answer() {
        await(() -> !heard.isEmpty());
        List<Integer> got = new ArrayList<>(heard);
        heard.clear();
        return got;
    }

    /**
     * Read from the app's resources, so the assertions follow whatever the string resource holds.
     */
    private String refusal() {
        return app.getString(R.string.toast_authsub_failed);
    }

    @Test
    public void authSubAsksTheLicenceServiceByLineNumberAndIsRefused() {
        assertEquals(0, init());
        // With a line number on the device, authSub asks the service straight away and sends no
        // SMS.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
        assertEquals(0, sdk.authSub(game, this::heard));
        assertEquals(List.of(-1, -28004), answer());
        assertEquals(refusal(), ShadowToast.getTextOfLatestToast());
        // The line number read from the device is stored even though the licence is refused, and
        // no expiry is stored.
        assertEquals("13800000000", SDKSharePreference.getPhoneNumber(game));
        assertEquals("", SDKSharePreference.getAuthSubExpireTime(game));
    }

    @Test
    public void withoutALineNumberAuthSubSendsTheInitSmsThenAsksAndIsRefused() {
        assertEquals(0, init());
        assertEquals(0, sdk.authSub(game, this::heard));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690000", sms.getDestinationAddress());
        assertEquals("SUB 10002001", sms.getText());
        // Nothing is heard yet: authSub waits for the radio's sent report before it asks the
        // service.
        assertTrue(heard.isEmpty());
        // The radio reports the SMS sent.
        app.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
        assertEquals(List.of(-1, -28004), answer());
        assertEquals(refusal(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredStoredLicenceIsRefusedWithoutAsking() {
        assertEquals(0, init());
        // A stored expiry long past makes authSub answer from the preference alone.
        SDKSharePreference.setAuthSubExpireTime(game, "20000101000000");
        sdk.authSub(game, this::heard);
        assertEquals(List.of(-1, -28004), answer());
        // Unlike the refusal from the service, this refusal shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void checkAppSubscriptionNeedsAnAccountLoginThenAsksTheServiceAndIsRefused() {
        assertEquals(0, init());
        // Before an account login the call returns -11, yet the callback still gets the refusal.
        assertEquals(-11, sdk.checkAppSubscription(game, this::heard));
        assertEquals(List.of(-1, -28004), answer());
        List<Integer> login = new ArrayList<>();
        sdk.Login(game, login::add);
        signIn(nextScreen());
        assertEquals(List.of(0), login);
        assertEquals(LoginStatus.AccountLogin, sdk.getLoginStatus());
        assertEquals(0, sdk.checkAppSubscription(game, this::heard));
        assertEquals(List.of(-1, -28004), answer());
        // A refusal leaves the stored subscription check empty.
        assertEquals("", SDKSharePreference.getCheckSubscribe(game));
    }

    @Test
    public void afterAnOfflineInitBuyAppInitsOpensTheLicencePageAndHearsItsResultOnce() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, init returns -9991; the network is then restored so buyApp can
        // init by itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-9991, init());
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(0, sdk.buyApp(game, this::heard));
        ProxyActivity proxy = nextScreen();
        assertTrue(url(proxy), url(proxy).contains("/tpf/i/subapplication.action?contentCode=10002001&token="));
        // Two page events, a result and then the close, give a single answer to the game.
        page(proxy).payResult(2605);
        page(proxy).closeWeb();
        assertEquals(List.of(-1, -23004), answer());
        assertTrue(proxy.isFinishing());
        // The second buyApp is accepted, so the first page's end released the lock the call took.
        assertEquals("the page's end unlocks", 0, sdk.buyApp(game, this::heard));
    }

    @Test
    public void buyAppPageCodesAndClosingWithoutResultMapToTheGamesCodes() {
        assertEquals(0, init());
        sdk.buyApp(game, this::heard);
        ProxyActivity proxy = nextScreen();
        // A result from the page answers at once, before the page closes.
        page(proxy).payResult(9995);
        assertEquals(List.of(-1, -10011), answer());
        page(proxy).closeWeb();
        // This only runs the looper once more, so any answer the close might give has arrived
        // before the check.
        await(() -> true);
        assertTrue(heard.isEmpty());
        sdk.buyApp(game, this::heard);
        // Closing with no result first gives -10.
        page(nextScreen()).closeWeb();
        assertEquals(List.of(-1, -10), answer());
    }

    @Test
    public void theLicencePageGrantsOnlyOnItsSuccessWithTheExpiryItReports() throws Exception {
        assertEquals(0, init());
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
        // The HTTPS portal now answers with an extended response that carries a result code and a
        // page address, and authSub opens that address.
        odd("200 <authSubExtResp><operResultCode>9905</operResultCode><operDesc>https://127.0.0.1/licence</operDesc></authSubExtResp>");
        sdk.authSub(game, this::heard);
        ProxyActivity proxy = nextScreen();
        assertEquals("https://127.0.0.1/licence", url(proxy));
        // A page result of 9995 followed by the close counts as a refusal and stores no expiry.
        page(proxy).payResult(9995);
        page(proxy).closeWeb();
        assertEquals(List.of(-1, -28004), answer());
        assertEquals("", SDKSharePreference.getAuthSubExpireTime(game));
        sdk.authSub(game, this::heard);
        proxy = nextScreen();
        // Only onResult with a success stores the expiry the page reports and answers [0, 0].
        page(proxy).onResult(1, 0, "ok", "20991231000000", "");
        page(proxy).closeWeb();
        assertEquals(List.of(0, 0), answer());
        assertEquals("20991231000000", SDKSharePreference.getAuthSubExpireTime(game));
    }

    @Test
    public void aCachedLicenceYesHoldsOnlyForTheAccountThatGotIt() throws Exception {
        server.addAccount("bob", "pw2");
        assertEquals(0, init());
        sdk.Login(game, code -> { });
        signIn(nextScreen());
        // Only this first check reaches the test's own server, which says yes.
        odd("200 <authSubResp><operResultCode>0</operResultCode></authSubResp>");
        sdk.checkAppSubscription(game, this::heard);
        assertEquals(List.of(0, 0), answer());
        // Points the portal back at the StubServer, so the second check can only answer yes from
        // what it kept.
        ServerUrl.setPortalONEHttpsPort("" + StubServer.HTTPS_PORT);
        sdk.checkAppSubscription(game, this::heard);
        assertEquals("the yes is kept", List.of(0, 0), answer());
        sdk.Logout(0, game);
        sdk.Login(game, code -> { });
        nextScreen(); // the auto login of player1 has no password and falls back to the login page
        page(nextScreen()).loginSuccess("bob", server.login("bob", "pw2"), "2", "", "24");
        await(() -> sdk.getLoginStatus() == LoginStatus.AccountLogin);
        sdk.checkAppSubscription(game, this::heard);
        // After bob logs in, the kept yes no longer applies, and the StubServer refuses.
        assertEquals(List.of(-1, -28004), answer());
    }

    @Test
    public void offlineLicenceCallsFailAsNetworkErrors() {
        assertEquals(0, init());
        // With a null callback each call returns -5 at once.
        assertEquals(-5, sdk.authSub(game, null));
        assertEquals(-5, sdk.checkAppSubscription(game, null));
        assertEquals(-5, sdk.buyApp(game, null));
        // A null Activity also returns -5, but the callback still hears [-1, -10].
        assertEquals(-5, sdk.buyApp(null, this::heard));
        assertEquals(List.of(-1, -10), answer());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, authSub and checkAppSubscription return -7 while buyApp returns -1; all
        // three answer the callback with [-1, -10].
        assertEquals(-7, sdk.authSub(game, this::heard));
        assertEquals(List.of(-1, -10), answer());
        assertEquals(-7, sdk.checkAppSubscription(game, this::heard));
        assertEquals(List.of(-1, -10), answer());
        assertEquals(-1, sdk.buyApp(game, this::heard));
        assertEquals(List.of(-1, -10), answer());
    }
}
