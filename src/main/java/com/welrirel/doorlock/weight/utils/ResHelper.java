package com.welrirel.doorlock.weight.utils;

import android.content.res.TypedArray;

import com.blankj.utilcode.util.Utils;

/**
 * Resource lookups through the application context.
 */
public class ResHelper {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2Px(float dp) {
        float density = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The resource ids listed in an array resource, for example an array of drawables; 0 for an
     * entry that is not a resource.
     */
    public static int[] getIdArray(int arrayId) {
        TypedArray typedArray = Utils.getApp().getResources().obtainTypedArray(arrayId);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }
}
