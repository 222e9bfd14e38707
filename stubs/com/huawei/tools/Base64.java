/*
 * Stand-in for the vendor's com.huawei.tools.Base64 (not served by any registry):
 * hands on to java.util.Base64, standard alphabet, no line breaks.
 */
package com.huawei.tools;

public class Base64
{
    public static String encode(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
