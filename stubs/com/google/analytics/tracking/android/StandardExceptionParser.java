/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.StandardExceptionParser):
 * describes an exception as "Class (@where) {thread}" from its root cause.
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
        while (t.getCause() != null)
        {
            t = t.getCause();
        }
        StackTraceElement[] trace = t.getStackTrace();
        String where = trace.length == 0 ? "" : " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName()
                + ":" + trace[0].getLineNumber() + ")";
        return t.getClass().getSimpleName() + where + " {" + threadName + "}";
    }
}
