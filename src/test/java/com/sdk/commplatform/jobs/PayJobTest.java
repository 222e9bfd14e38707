/*
 * Tests UniPay and UniPayAsyn through the pay page: argument checks, the lock one open page holds,
 * the codes for each page outcome, and the background polling of an async order that stays
 * pending. codes collects each callback code in order, and the server's polling settings are
 * changed for one test and restored afterwards.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.service.CheckPayResultService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PayJobTest extends WebPageTestBase {
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void uniPayInitsThenPaysThroughThePayPage() throws Exception {
        assertEquals(0, init());
        // Destroying after init makes UniPay do its own init before opening the page.
        awaitWorkers();
        sdk.destroy();
        assertEquals(0, sdk.UniPay(buy("p1", 2.5, 2), game, codes::add));
        ProxyActivity p = nextScreen();
        assertTrue(url(p).contains("/tpf/i/pay.action?") && url(p).contains("orderID=p1") && url(p).contains("count=2"));
        assertTrue(visit(url(p)).contains("awaits payment"));
        page(p).payResult(0);
        page(p).closeWeb();
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
    }

    @Test
    public void badArgumentsAreRefusedAndAFailedOrClosedPageEndsThePayment() {
        assertEquals(0, init());
        // A price of zero or a count of zero is refused with -5 and opens no page.
        assertEquals(-5, sdk.UniPay(buy("p2", 0, 1), game, codes::add));
        assertEquals(-5, sdk.UniPay(buy("p2", 1, 0), game, codes::add));
        assertEquals(0, sdk.UniPay(buy("p2", 1, 1), game, codes::add));
        // A second payment while the first page is still open returns -1.
        assertEquals(-1, sdk.UniPay(buy("p3", 1, 1), game, codes::add));
        ProxyActivity p = nextScreen();
        // A failed result and then the close give -18003; later, closing with no result gives
        // -18004.
        page(p).payResult(20505);
        page(p).closeWeb();
        assertEquals(0, sdk.UniPay(buy("p3", 1, 1), game, codes::add));
        page(nextScreen()).closeWeb();
        await(() -> codes.size() == 2);
        assertEquals(List.of(-18003, -18004), codes);
    }

    @Test
    public void asyncPendingOrderIsPolledUntilTheMaximumInterval() throws Exception {
        // Polling every 1 second for at most 1 second keeps the test short; finally puts back the
        // settings other tests expect.
        server.setPolling("1", 1);
        try {
            assertEquals(0, init());
            assertEquals(0, sdk.UniPayAsyn(buy("a1", 1, 1), game, codes::add));
            ProxyActivity p = nextScreen();
            assertTrue(url(p).contains("/tpf/i/payasyn.action?"));
            visit(url(p));
            page(p).payResult(20505);
            page(p).closeWeb();
            // The game hears the pending code as soon as the page closes, before any polling.
            assertEquals(List.of(-4004), codes);
            Intent intent;
            // Skips started services until the one that carries CheckPayResultService in its
            // "extra.class" extra.
            do {
                intent = shadowOf(app).getNextStartedService();
            } while (!CheckPayResultService.class.getName().equals(intent.getStringExtra("extra.class")));
            ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent).create();
            service.startCommand(0, 1);
            await(() -> shadowOf(service.get()).isStoppedBySelf());
            // The service's static round counter, read through reflection, shows 2 polls before it
            // stopped itself, and the game heard nothing further.
            Field rounds = CheckPayResultService.class.getDeclaredField("checkCount");
            rounds.setAccessible(true);
            assertEquals(2, rounds.getInt(null));
            assertEquals(List.of(-4004), codes);
            service.destroy();
        } finally {
            server.setPolling("5,10,30", 60);
        }
    }
}
