/*
 * Tests, against the stub server, how the SDK keeps a guest session alive and how it ends one.
 * guest() logs in and returns the session id, which the tests use as the token. refreshNow reaches
 * into Commplatform by reflection to read or shorten the refresh interval and to interrupt the
 * refresh thread, so a refresh runs at once instead of after the wait. server() asks the stub
 * server about a token directly, so the tests can see the server's side after a refresh, a logout
 * or an expiry. The invalid counter records each call of the session-invalid listener.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.stubserver.StubServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SessionJobTest extends SdkTestBase {
    /**
     * Incremented by the session-invalid listener in the tests that register one; they read it
     * only after awaiting.
     */
    private int invalid;

    /**
     * The code starts at 1 so the await cannot pass before the login callback has reported 0.
     */
    private String guest() {
        int[] code = {1};
        assertEquals(0, init());
        sdk.loginEx(game, c -> code[0] = c);
        await(() -> code[0] == 0);
        return sdk.getSessionId();
    }

    /** The server's answer to a token, as any client would get it. */
    private static String server(String action, String token) throws Exception {
        // Sends a plain HTTP GET to the stub server's /tpf/i path with the token as a query
        // parameter and reads the whole reply as UTF-8.
        try (InputStream in = new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/tpf/i/" + action + ".action?token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Wakes the refresh thread now and gives the wait it had; a short interval makes its retries come soon. */
    private long refreshNow(long intervalMs) throws Exception {
        // The interval is read before any change, so the returned value is the wait the thread was
        // sleeping for.
        Field f = Commplatform.class.getDeclaredField("refreshIntervalMs");
        f.setAccessible(true);
        long due = f.getLong(sdk);
        // Zero or less keeps the current interval; only the wake-up happens.
        if (intervalMs > 0) {
            f.setLong(sdk, intervalMs);
        }
        // Interrupting the sleeping refresh thread makes it refresh now instead of at the end of
        // its wait.
        f = Commplatform.class.getDeclaredField("refreshThread");
        f.setAccessible(true);
        ((Thread) f.get(sdk)).interrupt();
        return due;
    }

    @Test
    public void sessionIsRefreshedAndLogoutEndsItOnTheServer() throws Exception {
        String token = guest();
        long expires = SDKSharePreference.getExpiresTime(game);
        // The scheduled wait is shorter than the session's remaining life, so the refresh comes
        // before expiry. After the wake-up, the stored expiry grows while the session id stays the
        // same.
        assertTrue(refreshNow(0) < expires - System.currentTimeMillis());
        await(() -> SDKSharePreference.getExpiresTime(game) > expires);
        assertEquals(token, sdk.getSessionId());
        assertTrue(sdk.isLogined());
        // Binding port 0 and closing the socket leaves a free port with nothing listening. The
        // portal port is set to it before logout, and the await below still finds the token ended
        // on the server.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerUrl.setPortalONEPort("" + closed.getLocalPort()); // the token goes over HTTPS only
        }
        sdk.Logout(0, game);
        assertFalse(sdk.isLogined());
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
        // Logout stores the empty string as the session id.
        assertEquals("", SDKSharePreference.getSessionID(game));
        // Polls until the server answers a refresh of the old token with BAD_TOKEN as element
        // text, so the server has dropped it. A failed request fails the test instead of being
        // retried.
        await(() -> {
            try {
                return server("refreshToken", token).contains(">" + StubServer.BAD_TOKEN + "<");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void refreshFailingFourTimesTellsTheGameTheSessionIsInvalid() throws Exception {
        sdk.setOnSessionInvalidListener(() -> invalid++);
        String token = guest();
        // Ends the token on the server, so every refresh the SDK tries next fails.
        server("logoutToken", token);
        // A 2000 ms interval brings the failing retries soon after the wake-up.
        refreshNow(2000);
        await(() -> invalid > 0);
        // The pause gives any further failing refresh time to call the listener again, so the
        // count of exactly 1 shows it fires once.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(1, invalid);
        assertFalse(sdk.isLogined());
        assertEquals("", SDKSharePreference.getSessionID(game));
    }

    @Test
    public void savedSessionTheServerNoLongerKnowsIsDroppedAfterInit() {
        // A saved id the stub server never issued, with an hour left before it expires locally.
        SDKSharePreference.setSessionID(game, "stale");
        SDKSharePreference.setExpiresTime(game, System.currentTimeMillis() + 3600000L);
        sdk.setOnSessionInvalidListener(() -> invalid++);
        assertEquals(0, init());
        // Init checks the saved session with the server; since the server does not know it, the
        // listener fires once and the stored id is cleared.
        await(() -> invalid == 1);
        assertEquals("", SDKSharePreference.getSessionID(game));
    }
}
