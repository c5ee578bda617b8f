/*
 * Connects SelectAddTypeActivity's title text and two selectable rows to views in its layout.
 * Clicks on those rows and on the title-bar back area all go to the activity's single onClick
 * method. The constructor finds each view by id and keeps the clickable ones in private fields.
 * unbind later clears the activity's fields and those listeners, and may run only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class SelectAddTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SelectAddTypeActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can remove their
   * listeners. The back area has no activity field, so its field here is the only reference to it.
   */
  private View view2131296522;

  private View view2131296515;

  private View view2131296581;

  public SelectAddTypeActivity_ViewBinding(SelectAddTypeActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddTypeActivity_ViewBinding(final SelectAddTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description string goes into the exception raised when the id is absent from the layout,
    // so a missing row fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.rl_select_add_lock, "field 'rlSelectAddLock' and method 'onClick'");
    target.rlSelectAddLock = Utils.castView(view, R.id.rl_select_add_lock, "field 'rlSelectAddLock'", RelativeLayout.class);
    view2131296522 = view;
    // All three listeners forward to the same onClick, which must tell the views apart by id. The
    // debouncing wrapper drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_add_cat, "field 'rlSelectAddCat' and method 'onClick'");
    target.rlSelectAddCat = Utils.castView(view, R.id.rl_select_add_cat, "field 'rlSelectAddCat'", RelativeLayout.class);
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddTypeActivity target = this.target;
    // The target reference doubles as the "still bound" flag, so only one unbind per binding is
    // allowed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlSelectAddLock = null;
    target.rlSelectAddCat = null;

    // Listeners are detached before the views are dropped, so the anonymous listeners, which
    // capture target, no longer reach the activity.
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
  }
}
