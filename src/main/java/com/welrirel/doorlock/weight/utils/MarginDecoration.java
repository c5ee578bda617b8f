/*
 * Converts the dp margin to pixels once, in the constructor, and gives every item that inset on
 * all four sides.
 */
package com.welrirel.doorlock.weight.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margin, given in dp, around every item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context, int space) {
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so the gap between two items is twice the
        // margin while the list edges get it once.
        outRect.set(margin, margin, margin, margin);
    }
}
