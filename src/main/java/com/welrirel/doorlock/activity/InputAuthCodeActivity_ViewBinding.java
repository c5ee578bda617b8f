/*
 * ButterKnife view binding for InputAuthCodeActivity. It assigns three views to the activity's
 * fields and sends clicks on the back area to onClick. unbind clears those fields and removes the
 * listener, and it works only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.welrirel.doorlock.R;

public class InputAuthCodeActivity_ViewBinding implements Unbinder {
  private InputAuthCodeActivity target;

  private View lyTitleBarBackView;

  public InputAuthCodeActivity_ViewBinding(InputAuthCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputAuthCodeActivity_ViewBinding(final InputAuthCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_authcode_sended_mobile, "field 'tvMobile'", TextView.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", VerifyEditText.class);
    target.daojishi = Utils.findRequiredViewAsType(source, R.id.daojishi, "field 'daojishi'", TextView.class);
    // The back area has no activity field and is bound only for its click, so only this binding
    // keeps a reference to it.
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
    InputAuthCodeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobile = null;
    target.etAuthCode = null;
    target.daojishi = null;

    // The listener is removed so the view no longer holds the activity after unbinding.
    lyTitleBarBackView.setOnClickListener(null);
    lyTitleBarBackView = null;
  }
}
