/*
 * Converts ints, shorts, longs and single bits to and from little-endian byte arrays. It also
 * builds small JSON request bodies as bytes and reads the app's name and version through Android's
 * package manager. Each builder makes a fresh JSONObject; on a JSONException it prints the trace
 * and returns whatever was put before the failure.
 */
package com.xm.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xm.sdk.conversion.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Byte-order helpers (little-endian: the low byte comes first, as the device writes its headers)
 * and the JSON bodies of the new protocol, which carry no camera_sn.
 */
public class ByteUtil {

    public static byte[] intToBytes(int value) {
        // Example: 0x11AA22BB becomes BB 22 AA 11; the cast keeps only the low 8 bits of each
        // shift.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static int bytesToInt(byte[] b) {
        // Inverse of intToBytes. The masks stop sign extension, so BB 22 AA 11 gives 0x11AA22BB
        // back. It needs at least 4 bytes or an index exception is thrown.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /** Reads the first two bytes of b. */
    public static short bytesToShort(byte[] b) {
        // The cast restores the sign: FF FF gives -1, and 00 80 gives -32768.
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    public static long bytesToLong(byte[] b) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            // Walking from index 7 down shifts b[7] to the top, so b[0] ends as the lowest byte.
            // It needs at least 8 bytes.
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** Bit index of b, 0 = lowest; returns 0 or 1. */
    public static int getBit(byte b, int index) {
        // Example: b = 0x05 (binary 101), index 2 gives 1 and index 1 gives 0. Sign extension of a
        // negative b does not matter, since only bit 0 is kept.
        return (b >> index) & 1;
    }

    public static String sign(String text) {
        // Returns the 32-digit MD5 hex of text, or "" when hashing fails.
        return MD5Utils.getMD5Value(text);
    }

    public static byte[] buildLoginData(String userName, String random, String auth, int video, int mic, int res) {
        JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            // Milliseconds, unlike UTCDate, which reports seconds.
            json.put("timestamp", System.currentTimeMillis());
            json.put("random", random);
            json.put("auth", auth);
            json.put("video", video);
            json.put("mic", mic);
            json.put("res", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes without a charset uses the platform default.
        return json.toString().getBytes();
    }

    public static byte[] buildChannelData(int channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    public static byte[] buildBitRateData(int level, int channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("bitrate", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    public static byte[] buildBackgroundModeData(int channel, int fourG, int pir) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("4g", fourG);
            json.put("pir", pir);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    public static byte[] buildResolutionData(int code, int channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("res", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Missing package info gives "" instead of null.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The two version getters turn this null into "" and 0.
            return null;
        }
    }
}
