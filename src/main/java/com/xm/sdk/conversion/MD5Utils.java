/*
 * Hashes text into the fixed-length hex form that callers such as ByteUtil.sign use as a
 * signature.
 */
package com.xm.sdk.conversion;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5Utils {

    public static String getMD5Value(String value) {
        try {
            // A null value throws NullPointerException here, outside both catches.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF keeps a negative byte positive: -1 gives "ff", not "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                // A value below 16, such as 0x0a, gives one digit "a", padded to "0a" so the
                // result always has 32 characters.
                sb.append(hex.length() == 1 ? "0" + hex : hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure; the empty result stands for "no digest".
        return "";
    }
}
