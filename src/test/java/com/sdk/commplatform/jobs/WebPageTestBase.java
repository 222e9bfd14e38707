/*
 * Test helpers for the pay and coin pages: visit returns a URL's whole body as UTF-8 text, and buy
 * builds a one-line order for a fixed product with the given serial, price and count.
 */
package com.sdk.commplatform.jobs;

import com.sdk.commplatform.entry.BuyInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Pay and coin pages: the browser's fetch of a page, and the game's goods. */
abstract class WebPageTestBase extends ScreenTestBase {
    protected String visit(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected BuyInfo buy(String serial, double price, int count) {
        BuyInfo b = new BuyInfo();
        b.setSerial(serial);
        b.setProductId("g1");
        b.setProductName("Sword");
        b.setProductPrice(price);
        // Original price equals price, so the order shows no discount.
        b.setProductOrginalPrice(price);
        b.setCount(count);
        b.setPayDescription("a sword");
        return b;
    }
}
