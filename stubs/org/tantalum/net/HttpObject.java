/*
 * Stand-in for org.tantalum.net.HttpObject (Tantalum library, not served by any registry):
 * the HTTP status and the body (an LOR, or null when the body is empty).
 */
package org.tantalum.net;

public class HttpObject
{
    public int httpResultCode;

    public Object out;

    public HttpObject(int httpResultCode, Object out)
    {
        this.httpResultCode = httpResultCode;
        this.out = out;
    }
}
