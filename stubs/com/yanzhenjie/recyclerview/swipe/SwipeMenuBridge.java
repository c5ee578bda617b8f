// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe): what a menu button click refers to.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(SwipeMenuLayout layout, int adapterPosition, int position) {
        this.layout = layout;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    /** Closes the row's open menu. */
    public void closeMenu() {
        layout.closeMenu();
    }

    /** Position of the row in the adapter. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** Index of the clicked button in its menu, in the order the buttons were added. */
    public int getPosition() {
        return position;
    }
}
