/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.StandardExceptionParser, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser
{
    public StandardExceptionParser(Context context, Collection<String> additionalPackages)
    {
    }

    public String getDescription(String threadName, Throwable t)
    {
        return t + " {" + threadName + "}";
    }
}
