/*
 * Links InputWIFIPwdActivity's annotated fields and its click handler to views in the activity's
 * layout, and releases them again. The constructor fills the three fields and sets listeners on
 * the back and next views, both of which call the activity's single onClick. unbind() then clears
 * the fields and listeners.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class InputWIFIPwdActivity_ViewBinding implements Unbinder {
  private InputWIFIPwdActivity target;

  private View view2131296579;

  private View view2131296959;

  public InputWIFIPwdActivity_ViewBinding(InputWIFIPwdActivity target) {
    // The window's decor view is the root, so the ids are looked up across the whole content set
    // by setContentView, which must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public InputWIFIPwdActivity_ViewBinding(final InputWIFIPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'etSsid'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view2131296579 = view;
    // Both listeners route to the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_config_opt_next, "method 'onClick'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputWIFIPwdActivity target = this.target;
    // A second unbind() throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSsid = null;
    target.etPwd = null;

    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
  }
}
