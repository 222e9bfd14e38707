/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder
{
    public Map<String, String> build()
    {
        // This stub always returns an empty map; in the library, the factory methods fill it with
        // the hit's type and the given fields.
        return new HashMap<String, String>();
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value)
    {
        return new MapBuilder();
    }

    public static MapBuilder createException(String description, Boolean fatal)
    {
        return new MapBuilder();
    }

    public static MapBuilder createAppView()
    {
        return new MapBuilder();
    }

    public static MapBuilder createTiming(String category, Long interval, String name, String label)
    {
        return new MapBuilder();
    }

    public static MapBuilder createTransaction(String id, String affiliation, Double revenue, Double tax,
            Double shipping, String currencyCode)
    {
        return new MapBuilder();
    }

    public static MapBuilder createItem(String id, String name, String sku, String category, Double price,
            Long quantity, String currencyCode)
    {
        return new MapBuilder();
    }
}
