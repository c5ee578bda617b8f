package com.welrirel.doorlock.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Null, "" and text of spaces only all count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
