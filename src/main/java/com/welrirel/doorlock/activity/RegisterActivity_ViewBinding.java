/*
 * Looks up RegisterActivity's three views in the given view tree and stores them in its fields. It
 * also installs debounced click listeners that forward to onClick. unbind undoes both by clearing
 * the fields and the listeners, and it may be called only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

/**
 * Binds the title, the phone field and the next button, and sends clicks on the next button and
 * the back layout to onClick.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvRegisterNextView;

  private View lyTitleBarBackView;

  /**
   * When only the activity is given, the tree searched is its window's decor view.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_register_mobile, "field 'etMobile'", EditText.class);
    // The next button is needed twice, as the field tvNext and as a click source. It is found once
    // and kept in tvRegisterNextView so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_register_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_register_next, "field 'tvNext'", TextView.class);
    tvRegisterNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    lyTitleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etMobile = null;
    target.tvNext = null;

    tvRegisterNextView.setOnClickListener(null);
    tvRegisterNextView = null;
    lyTitleBarBackView.setOnClickListener(null);
    lyTitleBarBackView = null;
  }
}
