package com.welrirel.doorlock.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Resource lookups through the application context.
 */
public class ResUtil {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(Utils.getApp(), colorId);
    }
}
