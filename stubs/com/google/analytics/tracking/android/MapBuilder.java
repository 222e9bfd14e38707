/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder): builds
 * the parameter map of one hit; null values are left out.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder
{
    private final Map<String, String> map = new HashMap<String, String>();

    private MapBuilder set(String key, Object value)
    {
        if (value != null)
        {
            map.put(key, String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> build()
    {
        return new HashMap<String, String>(map);
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value)
    {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value);
    }

    public static MapBuilder createException(String description, Boolean fatal)
    {
        return new MapBuilder().set("&t", "exception").set("&exd", description)
                .set("&exf", fatal == null ? null : fatal ? "1" : "0");
    }

    public static MapBuilder createAppView()
    {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createTiming(String category, Long interval, String name, String label)
    {
        return new MapBuilder().set("&t", "timing").set("&utc", category).set("&utt", interval).set("&utv", name)
                .set("&utl", label);
    }

    public static MapBuilder createTransaction(String id, String affiliation, Double revenue, Double tax,
            Double shipping, String currencyCode)
    {
        return new MapBuilder().set("&t", "transaction").set("&ti", id).set("&ta", affiliation).set("&tr", revenue)
                .set("&tt", tax).set("&ts", shipping).set("&cu", currencyCode);
    }

    public static MapBuilder createItem(String id, String name, String sku, String category, Double price,
            Long quantity, String currencyCode)
    {
        return new MapBuilder().set("&t", "item").set("&ti", id).set("&in", name).set("&ic", sku)
                .set("&iv", category).set("&ip", price).set("&iq", quantity).set("&cu", currencyCode);
    }
}
