/*
 * Binds SetPasswordActivity's confirm button and two password fields. Clicks on the button and on
 * the title-bar back area go to the activity's onClick. The one-argument constructor searches the
 * window's decor view. unbind clears the three fields and both listeners, and can run only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Same view as target.tvOk, kept separately so unbind can still reach it after the activity
   * field is nulled.
   */
  private View view2131296326;

  private View view2131296581;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The button goes into a TextView-typed field, so castView fails at bind time if the layout's
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.btn_register, "field 'tvOk'", TextView.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPwd'", EditText.class);
    // The back area is looked up only for its click; no field on the activity receives it.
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
    SetPasswordActivity target = this.target;
    // A null target means unbind already ran; calling it again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.etPwd = null;
    target.etConfirmPwd = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
  }
}
