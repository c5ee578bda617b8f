// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe): builds the menus of a row type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    /** Called once per created row; items added to a menu appear on that side of the row. */
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
