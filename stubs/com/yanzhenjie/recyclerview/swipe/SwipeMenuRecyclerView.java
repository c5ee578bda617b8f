// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe): a RecyclerView whose rows carry swipe menus.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows get the menus the SwipeMenuCreator gives for their view type (see SwipeMenuLayout for the
 * gestures); a click on a menu button goes to the SwipeMenuItemClickListener. One menu is open at
 * a time. setAdapter() wraps the adapter, so getAdapter() returns the wrapper.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.closeMenu();
        }
        openLayout = layout;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        openLayout = null;
        super.setAdapter(adapter == null ? null : new SwipeAdapterWrapper(this, adapter));
    }
}
