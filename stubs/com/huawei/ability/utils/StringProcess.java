/*
 * Stand-in for the vendor's com.huawei.ability.utils.StringProcess (not served by any registry).
 */
package com.huawei.ability.utils;

public class StringProcess
{
    public static boolean isNullText(String text)
    {
        return text == null || text.length() == 0;
    }
}
