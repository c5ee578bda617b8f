/*
 * Binds UnlockVerifyActivity's title and two mode icons to its fields. Clicks on the single-mode
 * row, the combination-mode row and the back row are sent to the activity's onClick. Each
 * clickable row is kept in its own field so that unbind can remove its listener. unbind may run
 * only once: afterwards the target is null, and a repeat call throws IllegalStateException.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class UnlockVerifyActivity_ViewBinding implements Unbinder {
  private UnlockVerifyActivity target;

  private View view2131296579;

  private View view2131296519;

  private View view2131296578;

  @UiThread
  public UnlockVerifyActivity_ViewBinding(UnlockVerifyActivity target) {
    // The decor view is used as the lookup root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockVerifyActivity_ViewBinding(final UnlockVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_sing_mode, "field 'ivCheckBox'", ImageView.class);
    target.ivConbinationModeBox = Utils.findRequiredViewAsType(source, R.id.iv_combination_mode, "field 'ivConbinationModeBox'", ImageView.class);
    // The mode rows are looked up only to attach listeners; no field on the activity receives
    // them.
    view = Utils.findRequiredView(source, R.id.ly_single_mode, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_combination_mode, "method 'onClick'");
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockVerifyActivity target = this.target;
    // A null target means this binding was already cleared, and clearing it twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCheckBox = null;
    target.ivConbinationModeBox = null;

    // Detaching each listener drops the reference the anonymous listener holds to the activity.
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
