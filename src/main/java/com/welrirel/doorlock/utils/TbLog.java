/*
 * Each method sends one line to Android's log, under "doorlock" or the given tag, and does nothing
 * while isDebug is false; String.valueOf turns a null message into the text "null".
 */
package com.welrirel.doorlock.utils;

import android.util.Log;

/**
 * Log wrapper: writes only while isDebug is on.
 */
public class TbLog {
    private static final String TAG = "doorlock";
    public static boolean isDebug = false;

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }
}
