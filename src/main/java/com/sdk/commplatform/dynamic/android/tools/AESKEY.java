package com.sdk.commplatform.dynamic.android.tools;

/**
 * The SDK's AES-128 keys: key1 for values stored in preferences (passwords, sessions,
 * subscription keys), key2 for the SDK config, key3 for the game's channel file.
 */
public class AESKEY
{
    private static final String KEY1 = "sdkPrefsKey2014a";
    
    private static final String KEY2 = "sdkConfigKey2014";
    
    private static final String KEY3 = "sdkChannelKey201";
    
    public static String getKey1()
    {
        return KEY1;
    }
    
    public static String getKey2()
    {
        return KEY2;
    }
    
    public static String getKey3()
    {
        return KEY3;
    }
}
