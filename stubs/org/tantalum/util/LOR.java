/*
 * Stand-in for org.tantalum.util.LOR (Tantalum library, not served by any registry):
 * holds a response body.
 */
package org.tantalum.util;

public class LOR
{
    private final byte[] bytes;

    public LOR(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
