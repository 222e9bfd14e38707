/*
 * Checks the two order queries, checkPaySuccess and SearchPayResultInfo, for an order that was
 * submitted, an order the server does not know, an empty order and calls made before init.
 * registerOrder submits an order through UniPay and visits its pay page so the server records it;
 * check and search turn each answer into a string for comparison.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.ProxyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PayCheckJobTest extends WebPageTestBase {
    /**
     * Each order costs 3 for a count of 1, and visiting the page URL is what registers it with the
     * server.
     */
    private void registerOrder(String serial) throws Exception {
        assertEquals(0, init());
        assertEquals(0, sdk.UniPay(buy(serial, 3, 1), game, code -> { }));
        ProxyActivity p = nextScreen();
        visit(url(p));
        page(p).closeWeb();
    }

    /**
     * Waits for n answers because one call can answer more than once: before init, check first
     * hears -1 and then the real answer.
     */
    private List<Object> check(String order, int n) {
        List<Object> answers = new ArrayList<>();
        sdk.checkPaySuccess(order, game, (code, paid) -> answers.add(code + " " + paid));
        await(() -> answers.size() >= n);
        return answers.subList(0, n);
    }

    /**
     * Flattens the order info into "code serial goodsId name count description success", or "code
     * null" when there is no info.
     */
    private String search(String order) {
        List<Object> answers = new ArrayList<>();
        sdk.SearchPayResultInfo(order, game, (code, info) -> answers.add(code + " " + (info == null ? null
                : info.getOrderSerial() + " " + info.getGoodsId() + " " + info.getGoodsName() + " "
                + info.getGoodsCount() + " " + info.getPayDescription() + " " + info.isSuccess())));
        await(() -> !answers.isEmpty());
        return answers.get(0).toString();
    }

    @Test
    public void aSubmittedOrderIsReportedPending() throws Exception {
        registerOrder("q1");
        assertEquals(List.of("-4004 false"), check("q1", 1));
        assertTrue(search("q1").matches("-4004 q1 g1 Sword 1.0 a.sword false"));
    }

    @Test
    public void unknownOrEmptyOrdersGetTheirCodes() throws Exception {
        assertEquals(0, init());
        assertEquals(List.of("-19032 null"), check("nope", 1));
        assertEquals("-19032 null", search("nope"));
        // An empty order gives -5: check reports paid as false and search reports no info.
        assertEquals(List.of("-5 false"), check("", 1));
        assertEquals("-5 null", search(""));
    }

    @Test
    public void beforeInitTheQueriesInitFirst() throws Exception {
        registerOrder("q2");
        awaitWorkers();
        sdk.destroy();
        assertTrue(search("q2").startsWith("-4004 q2 g1"));
        awaitWorkers();
        sdk.destroy();
        assertEquals(List.of("-1 false", "-4004 false"), check("q2", 2));
    }
}
