// Stand-in for XPopup (com.lxj:xpopup): a popup whose content sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * With popupInfo.enableDrag the content follows a downward drag and the popup dismisses when it
 * is dragged down by more than a third of its height; a shorter drag puts it back.
 */
public abstract class BottomPopupView extends BasePopupView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    int getContentGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!popupInfo.enableDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && isOnContent(downX, downY)
                        && !canScrollUpAt(getPopupContentView(), downX, downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        View content = getPopupContentView();
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > content.getHeight() / 3f) {
                    dismiss();
                } else {
                    // The content jumps back at once, with no animation, where XPopup's own bottom
                    // popup slides it back into place.
                    content.setTranslationY(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether a view under (x, y), given in the parent's coordinates, can still scroll up. */
    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view == null || x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX() - view.getTranslationX();
            float localY = y - view.getTop() + view.getScrollY() - view.getTranslationY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollUpAt(group.getChildAt(i), localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
