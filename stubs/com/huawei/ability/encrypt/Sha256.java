/*
 * Stand-in for the vendor's com.huawei.ability.encrypt.Sha256 (not served by any registry):
 * hands on to the JDK's SHA-256.
 */
package com.huawei.ability.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256
{
    public byte[] digestByOriginal(byte[] data)
    {
        try
        {
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
