/*
 * Tests of bundle subscription and of the my-bundle and my-gift lists, run through the sdk facade
 * against a stub server. heard keeps each callback's code and result in two parallel lists. Calls
 * that need a web page open a ProxyActivity, and the test drives that page through
 * page(...).payResult and closeWeb. Calls that need an account first show the login page, which
 * signIn completes. The tests check that each flow reports once and that a finished or closed
 * subscribe page lets the next subscribeBundle return 0 again.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BundleJobTest extends ScreenTestBase {
    /**
     * codes and results grow in step: index i of both belongs to the same callback.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    private <T> void heard(int code, T result) {
        codes.add(code);
        results.add(result);
    }

    @Test
    public void subscribeBundleInitsOpensThePageAndHearsItsResultOnce() {
        assertEquals(0, init());
        awaitWorkers();
        // After destroy, subscribeBundle still returns 0 and opens its page, so it brings the SDK
        // back up on its own. awaitWorkers lets init's background work finish before destroy.
        sdk.destroy();
        assertEquals(0, sdk.subscribeBundle(game, "b1", "p1", this::heard));
        ProxyActivity proxy = nextScreen();
        // The page URL carries productID, bundleID, the app's contentCode and the token, in that
        // order.
        assertTrue(url(proxy), url(proxy).contains("/tpf/i/subbundle.action?productID=p1&bundleID=b1&contentCode=10002001&token="));
        // payResult(0) followed by closeWeb gives a single report with 0 as both code and result,
        // so closing the page after a result adds nothing.
        page(proxy).payResult(0);
        page(proxy).closeWeb();
        await(() -> true);
        assertEquals(Arrays.asList(0), codes);
        assertEquals(Arrays.<Object>asList(0), results);
        // A second call returning 0 shows that the first flow's lock was released when its page
        // ended.
        assertEquals("the page's end unlocks", 0, sdk.subscribeBundle(game, "b1", "p1", this::heard));
    }

    @Test
    public void subscribePageClosedWithoutResultFailsAndUnlocks() {
        assertEquals(0, init());
        sdk.subscribeBundle(game, "b1", "p1", this::heard);
        page(nextScreen()).closeWeb();
        await(() -> true);
        // Closing without any payResult reports code -1 with result -10, and the lock is released
        // as well.
        assertEquals(Arrays.asList(-1), codes);
        assertEquals(Arrays.<Object>asList(-10), results);
        assertEquals(0, sdk.subscribeBundle(game, "b1", "p1", this::heard));
    }

    @Test
    public void getBundleInfoListsTheServersBundles() {
        // The trailing arguments become the bundle's products in order, so Coins is at index 0 and
        // Sword at index 1.
        server.addBundle("gold", "Gold pack", "Coins and a sword", "goldMonthly", "6.00", "Coins", "Sword");
        assertEquals(0, init());
        assertEquals(0, sdk.getBundleInfo(game, this::heard));
        await(() -> !codes.isEmpty());
        assertEquals(0, (int) codes.get(0));
        BundleInfo gold = null;
        // The list may hold other bundles, so the loop keeps the one whose id is gold.
        for (BundleInfo b : ((BundleList<BundleInfo>) results.get(0)).bundleList) {
            gold = b.bundleId.equals("gold") ? b : gold;
        }
        assertEquals("Gold pack", gold.bundleName);
        assertEquals("Sword", gold.product[1].productName);
        assertEquals("goldMonthly", gold.price[0].priceObjId);
        assertEquals("6.00", gold.price[0].price);
    }

    @Test
    public void getMyBundleSignsInFirstAndHearsOnlyTheList() {
        server.addBundle("silver", "Silver pack", "Coins", "silverMonthly", "3.00", "Coins");
        server.addSubscription("player1", "silver");
        assertEquals(0, init());
        // getMyBundle returns 0 at once but hears nothing until the login page is completed.
        assertEquals(0, sdk.getMyBundle(game, 0, this::heard));
        ProxyActivity proxy = nextScreen();
        assertTrue(url(proxy).contains("/tpf/i/loginPage.action"));
        signIn(proxy);
        await(() -> !codes.isEmpty());
        // A single entry shows the sign-in step does not itself report through the callback.
        assertEquals(Arrays.asList(0), codes);
        MyBundleList<MyBundleInfo> mine = (MyBundleList<MyBundleInfo>) results.get(0);
        assertEquals(1, mine.totalCount);
        assertEquals("silver", mine.bundleList.get(0).bundleInfo.bundleId);
    }

    @Test
    public void getMyGiftSignsInFirstAndHearsOnlyTheList() {
        server.addGift("player1", "g1", "Welcome gift", "100 coins", "20991231235959", "coins100");
        assertEquals(0, init());
        assertEquals(0, sdk.getMyGift(game, 0, this::heard));
        signIn(nextScreen());
        await(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(0), codes);
        MyGiftInfo gift = ((MyGiftList<MyGiftInfo>) results.get(0)).giftList.get(0);
        assertEquals("Welcome gift", gift.giftName);
        assertEquals("coins100", gift.propertyId[0]);
    }

    @Test
    public void withoutACallbackMyBundleAndMyGiftReturnTheirCode() {
        // A null callback is refused with -5 even without init or any page.
        assertEquals(-5, sdk.getMyBundle(game, 0, null));
        assertEquals(-5, sdk.getMyGift(game, 0, null));
    }

    @Test
    public void loginPageClosedWithoutSignInFailsOnce() {
        assertEquals(0, init());
        sdk.getMyBundle(game, 0, this::heard);
        page(nextScreen()).closeWeb();
        await(() -> true);
        // A login page closed without sign-in gives one report: -1 with a null result.
        assertEquals(Arrays.asList(-1), codes);
        assertNull(results.get(0));
    }
}
