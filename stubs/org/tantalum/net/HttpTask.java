/*
 * Stand-in for org.tantalum.net.HttpTask (Tantalum library, not served by any registry):
 * makes the getter for one request.
 */
package org.tantalum.net;

public class HttpTask
{
    /** type and the two trailing arguments are not used; a body makes the request a POST. */
    public static HttpGetter getHttpTask(int type, String url, int timeout, byte[] body, Object a, Object b)
    {
        return new HttpGetter(url, timeout, body);
    }
}
