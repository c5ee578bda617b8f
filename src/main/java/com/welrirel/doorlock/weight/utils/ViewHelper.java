package com.welrirel.doorlock.weight.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View helpers.
 */
public class ViewHelper {

    /**
     * A thin line under each row of a vertical list.
     */
    public static RecyclerView.ItemDecoration getLineItemDecoration(Context context) {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }
}
