/*
 * Connects AboutActivity's title view and back area click to the activity, and removes both links
 * again on unbind.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View lyTitleBarBackView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    lyTitleBarBackView = view;
    // Forwards taps to onClick with the tapped view; the debouncing listener ignores rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Dropping the listener releases the anonymous class that holds the activity.
    lyTitleBarBackView.setOnClickListener(null);
    lyTitleBarBackView = null;
  }
}
