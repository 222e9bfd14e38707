/*
 * Tests of the game-coin flows. uniPayForCoin and enterSetting(RECHARGE) both show the login page
 * first, and after signIn the same ProxyActivity moves on to the purchase or recharge page.
 * getVirtualBalance reads the balance from the stub server. visit fetches a page URL so the test
 * can check that the server rendered the order with its description HTML-escaped.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.entry.SetEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoinJobTest extends WebPageTestBase {
    /**
     * Blocks for the first answer and returns it as "code coins". A success reads like "0 120.0",
     * and a call made before login reads "-1 null".
     */
    private String balance() {
        List<String> answers = new ArrayList<>();
        sdk.getVirtualBalance(game, (code, coins) -> answers.add(code + " " + coins));
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void coinPurchaseLogsInFirstThenOpensTheTopUpPage() throws Exception {
        assertEquals(0, init());
        assertEquals(0, sdk.uniPayForCoin("c1", 10, "10 coins & 1 gift", game));
        ProxyActivity p = nextScreen();
        assertTrue(url(p).contains("/tpf/i/loginPage.action?"));
        String token = signIn(p);
        // After sign-in the page URL holds the new token, the order id and the fee.
        assertTrue(url(p).contains("/tpf/i/buyGameCoin.action?token=" + token + "&orderID=c1&fee=10"));
        assertTrue(visit(url(p)).contains("Order c1 (10 coins &amp; 1 gift, 10)"));
        // While the first purchase page is open, a second purchase is refused with -1. After
        // closeWeb the same kind of call returns 0 and opens a new page.
        assertEquals(-1, sdk.uniPayForCoin("c2", 5, "five", game));
        page(p).closeWeb();
        assertEquals(0, sdk.uniPayForCoin("c2", 5, "5 coins & 1 gift", game));
        String url = url(nextScreen());
        assertTrue(url.contains("/tpf/i/buyGameCoin.action?token=" + token + "&orderID=c2"));
        assertTrue(visit(url).contains("Order c2 (5 coins &amp; 1 gift, 5)"));
    }

    @Test
    public void rechargeLogsInFirstAndBalanceComesFromTheServer() throws Exception {
        assertEquals(0, init());
        // Before login, recharge returns -11 yet still opens the login page. After sign-in the
        // same call returns 0.
        assertEquals(-11, sdk.enterSetting(SetEnum.RECHARGE, game));
        ProxyActivity p = nextScreen();
        assertTrue(url(p).contains("/tpf/i/loginPage.action?"));
        server.setCoinBalance("player1", 120);
        String token = signIn(p);
        assertTrue(url(p).contains("/tpf/i/recharge.action?token=" + token));
        page(p).closeWeb();
        // The balance was set on the server before sign-in and is reported as a double.
        assertEquals("0 120.0", balance());
        assertEquals(0, sdk.enterSetting(SetEnum.RECHARGE, game));
        assertTrue(visit(url(nextScreen())).contains("Game coins of player1: 120.0"));
    }

    @Test
    public void badArgumentsAndNoInitGetTheirCodes() {
        // An amount of 0 gives -5 and an empty order id gives -1, both without init.
        assertEquals(-5, sdk.uniPayForCoin("c3", 0, "none", game));
        assertEquals(-1, sdk.uniPayForCoin("", 5, "no order", game));
        assertEquals("-1 null", balance());
        // A null listener must not throw.
        sdk.getVirtualBalance(game, null);
        // Without init, recharge returns -11 and, unlike the logged-in case, starts no screen. No
        // call in this test starts an activity.
        assertEquals(-11, sdk.enterSetting(SetEnum.RECHARGE, game));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
