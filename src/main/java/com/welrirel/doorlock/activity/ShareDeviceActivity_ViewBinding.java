/*
 * Binds ShareDeviceActivity's annotated fields to views in its layout and wires its two clickable
 * views to its onClick. The constructor looks up each view by id and fails if one is missing or of
 * the wrong type. unbind later clears the same fields and detaches the listeners, so it runs once,
 * after the constructor.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
  private ShareDeviceActivity target;

  /**
   * Kept so unbind can remove the click listener set on the add-share-user view.
   */
  private View view7f090125;

  /**
   * Kept so unbind can remove the click listener set on the title-bar back view.
   */
  private View view7f090143;

  public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceActivity_ViewBinding(final ShareDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubUserCount = Utils.findRequiredViewAsType(source, R.id.tv_sub_user_count, "field 'tvSubUserCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sub_users, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_sub_users, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ewm = Utils.findRequiredViewAsType(source, R.id.ewm, "field 'ewm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_add_share_user, "field 'lyAddShareUser' and method 'onClick'");
    target.lyAddShareUser = Utils.castView(view, R.id.ly_add_share_user, "field 'lyAddShareUser'", LinearLayout.class);
    view7f090125 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDeviceActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubUserCount = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.ewm = null;
    target.lyAddShareUser = null;

    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
