/*
 * Small helpers for hex-encoding bytes, taking the last path segment of a URL and computing a
 * file's SHA-256 digest, which getFileSha256 renders through bytes2Hex.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Each byte is masked to 0..255 and padded to two lowercase digits, so byte -1 gives "ff" and
     * 10 gives "0a"; an empty array gives "".
     */
    public static String bytes2Hex(byte[] src) {
        String result = "";
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(src[i] & 255);
            if (1 == hex.length()) {
                result = result + "0";
            }
            result = result + hex;
        }
        return result;
    }

    /**
     * Returns the text after the last slash: "a/b.apk" gives "b.apk", while a trailing slash or no
     * slash at all gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null || "".equals(url) || url.length() == 0) {
            return "";
        }
        return url.lastIndexOf("/") == -1 ? "" : url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Gives 64 lowercase hex characters, or null if SHA-256 is unavailable or memory runs out;
     * read failures still throw IOException after finally closes the stream.
     */
    public static String getFileSha256(String filePath) throws IOException {
        FileInputStream fs = new FileInputStream(new File(filePath));
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[1024];
            while (true) {
                int length = fs.read(buffer);
                if (length <= 0) {
                    break;
                }
                digest.update(buffer, 0, length);
            }
            return bytes2Hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "e = ", e);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "e = ", e);
        } finally {
            fs.close();
        }
        return null;
    }
}
