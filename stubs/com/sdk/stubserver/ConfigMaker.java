/*
 * Tool of the stand-in back-end (not SDK code): encrypts a Java-properties text file into the
 * AES-128 format the SDK reads, e.g. the SDK config (key2) and the game's channel file (key3).
 * Usage: ConfigMaker <in.properties> <out file> key2|key3
 */
package com.sdk.stubserver;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigMaker {
    public static void main(String[] args) throws Exception {
        make(new File(args[0]), new File(args[1]), "key3".equals(args[2]) ? AESKEY.getKey3() : AESKEY.getKey2());
    }

    /** Also for tests, e.g. the channel file into <external storage>/GameSDK/channel.txt. */
    public static void make(File in, File out, String key) throws Exception {
        String text = new String(Files.readAllBytes(in.toPath()), StandardCharsets.UTF_8);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        Files.write(out.toPath(), AES.aes128encrypt(text, key));
    }
}
