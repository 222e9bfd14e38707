/*
 * Stand-in for the vendor's com.huawei.ability.utils.Map (not served by any registry):
 * the adapters only pass it around as a parameter type, always null.
 */
package com.huawei.ability.utils;

public class Map
{
}
