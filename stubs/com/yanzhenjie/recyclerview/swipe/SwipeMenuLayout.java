// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie:recyclerview-swipe): a row holding its content and its menus.
package com.yanzhenjie.recyclerview.swipe;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The row's content with a menu at each end drawn over it. A menu opens when the row is swiped
 * towards the other side (left for the right menu, right for the left one) or long-pressed (right
 * menu first); the opposite swipe or a tap outside the open menu closes it.
 */
class SwipeMenuLayout extends FrameLayout {
    private final SwipeMenuRecyclerView recyclerView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final int touchSlop;
    private LinearLayout openMenuView;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean closingTap;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View content, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ViewGroup.LayoutParams itemParams = content.getLayoutParams();
        int height = itemParams != null ? itemParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (itemParams instanceof ViewGroup.MarginLayoutParams) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) itemParams);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        } else {
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftMenuView = createMenuView(leftMenu, Gravity.START);
        rightMenuView = createMenuView(rightMenu, Gravity.END);

        // A long press opens a menu only in this stub; in the library, rows open their menus by
        // swiping alone.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openMenu(rightMenuView != null ? rightMenuView : leftMenuView);
                return true;
            }
        });
    }

    private LinearLayout createMenuView(SwipeMenu menu, int gravity) {
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return null;
        }
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            if (item.hasTextColor()) {
                button.setTextColor(item.getTextColor());
            }
            Drawable background = item.getBackground();
            if (background != null) {
                Drawable.ConstantState state = background.getConstantState();
                button.setBackground(state != null ? state.newDrawable().mutate() : background);
            }
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(position);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        menuView.setVisibility(GONE);
        addView(menuView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return menuView;
    }

    private void onMenuItemClick(int position) {
        SwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
        int adapterPosition = recyclerView.getChildAdapterPosition(this);
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(new SwipeMenuBridge(this, adapterPosition, position));
        }
    }

    private void openMenu(LinearLayout menuView) {
        if (menuView == null) {
            return;
        }
        closeMenu();
        menuView.setVisibility(VISIBLE);
        openMenuView = menuView;
        recyclerView.onMenuOpened(this);
    }

    /**
     * The menu is hidden at once, whereas the library scrolls it shut with an animation.
     */
    void closeMenu() {
        if (openMenuView != null) {
            openMenuView.setVisibility(GONE);
            openMenuView = null;
        }
    }

    /**
     * The menu appears all at once when the finger lifts, once the swipe has passed the touch
     * slop. In the library, the row content slides along with the finger and then settles open or
     * closed.
     */
    private void onSwipe(float dx) {
        if (dx < 0) {
            if (openMenuView != null && openMenuView == leftMenuView) {
                closeMenu();
            } else {
                openMenu(rightMenuView);
            }
        } else {
            if (openMenuView != null && openMenuView == rightMenuView) {
                closeMenu();
            } else {
                openMenu(leftMenuView);
            }
        }
    }

    private static boolean isOn(View view, float x, float y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                closingTap = openMenuView != null && !isOn(openMenuView, x, y);
                if (!closingTap) {
                    super.dispatchTouchEvent(ev);
                }
                // Taken in any case, so the rest of the gesture comes here and a swipe can be seen.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (closingTap) {
                    return true;
                }
                float dx = x - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    cancelLongPress();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (closingTap) {
                    closingTap = false;
                    closeMenu();
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    onSwipe(x - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                closingTap = false;
                swiping = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
