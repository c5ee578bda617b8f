/*
 * Binds LocalUserActivity's annotated fields to their views by id and sends clicks on the back and
 * add title-bar views to target.onClick through debouncing listeners. unbind nulls those fields
 * and removes both listeners. The one-argument constructor uses the window's decor view as the
 * search root.
 */
package com.welrirel.doorlock.activity.lock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LocalUserActivity_ViewBinding implements Unbinder {
  private LocalUserActivity target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields are cleared.
   */
  private View lyRightView;
  private View backView;

  public LocalUserActivity_ViewBinding(LocalUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalUserActivity_ViewBinding(final LocalUserActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lock_user, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves both the lyRight field and its click listener.
    view = Utils.findRequiredView(source, R.id.ly_titlebar_right, "field 'lyRight' and method 'onClick'");
    target.lyRight = Utils.castView(view, R.id.ly_titlebar_right, "field 'lyRight'", LinearLayout.class);
    lyRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swr_user_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalUserActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.lyRight = null;
    target.swipeRefreshLayout = null;

    lyRightView.setOnClickListener(null);
    lyRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
