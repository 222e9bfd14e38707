/*
 * Pairs a string cipher with hex conversion: a caller encrypts, stores bytesToHex of the result,
 * and later runs hexToByte and then decrypts with the same key.
 */
package com.sdk.commplatform.dynamic.android.tools;

import com.sdk.commplatform.dynamic.android.utils.FileUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) over UTF-8 text, the format of the SDK's stored values and
 * config files, and hex helpers for storing the cipher bytes as text.
 */
public class AES
{
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    
    public static byte[] aes128encrypt(String content, String key) throws Exception
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key string's UTF-8 bytes are the raw key, so they must be 16, 24 or 32 bytes long;
        // any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 padding fills whole 16-byte blocks: 5 bytes of text give 16 bytes of output, and
        // 16 bytes give 32.
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }
    
    public static String aes128decrypt(byte[] content, String key) throws Exception
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(content), StandardCharsets.UTF_8);
    }
    
    public static String bytesToHex(byte[] bytes)
    {
        return FileUtils.bytes2Hex(bytes);
    }
    
    public static byte[] hexToByte(String hex)
    {
        // Two hex digits make one byte, so "0aff" gives {10, -1}; an odd trailing digit is
        // dropped, and a non-hex character makes parseInt throw.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
