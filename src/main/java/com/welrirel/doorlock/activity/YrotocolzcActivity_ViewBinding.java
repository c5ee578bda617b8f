/*
 * Wires YrotocolzcActivity's views from a view tree into its fields and routes back-button taps to
 * its onClick, which finishes the screen. Construct it after setContentView, since each lookup
 * requires its view to exist; unbind clears the fields and listener, and only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class YrotocolzcActivity_ViewBinding implements Unbinder {
  private YrotocolzcActivity target;

  private View backButtonView;

  public YrotocolzcActivity_ViewBinding(YrotocolzcActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public YrotocolzcActivity_ViewBinding(final YrotocolzcActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack' and method 'onClick'");
    target.ivTitleBarBack = Utils.castView(view, R.id.iv_title_bar_back, "field 'ivTitleBarBack'", ImageView.class);
    // Kept so unbind can detach the listener.
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    YrotocolzcActivity target = this.target;
    // A second call throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivTitleBarBack = null;
    target.tvTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
