/*
 * Binds ModifyAccountPwdActivity's three password fields, three eye icons and title to its layout.
 * It also routes clicks on the icons, the submit button and the back bar to the activity's single
 * onClick. The constructor fails fast on any missing id. unbind clears the activity's fields and
 * detaches all five listeners, and may be called only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class ModifyAccountPwdActivity_ViewBinding implements Unbinder {
  private ModifyAccountPwdActivity target;

  /**
   * Holds the five click targets so unbind can detach their listeners. submitView and backView
   * have no matching field in the activity.
   */
  private View ivOldPwdView;
  private View ivNewPwdView;
  private View ivConfirmPwdView;
  private View submitView;
  private View backView;

  public ModifyAccountPwdActivity_ViewBinding(ModifyAccountPwdActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyAccountPwdActivity_ViewBinding(final ModifyAccountPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing, so every id used by @BindView and @OnClick
    // in the activity must exist in the layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_old_pwd_visible, "field 'ivOldPwd' and method 'onClick'");
    target.ivOldPwd = Utils.castView(view, R.id.iv_old_pwd_visible, "field 'ivOldPwd'", ImageView.class);
    ivOldPwdView = view;
    // Clicks are debounced and forwarded to the activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_new_pwd_visible, "field 'ivNewPwd' and method 'onClick'");
    target.ivNewPwd = Utils.castView(view, R.id.iv_new_pwd_visible, "field 'ivNewPwd'", ImageView.class);
    ivNewPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_confirm_pwd_visible, "field 'ivConfirmPwd' and method 'onClick'");
    target.ivConfirmPwd = Utils.castView(view, R.id.iv_confirm_pwd_visible, "field 'ivConfirmPwd'", ImageView.class);
    ivConfirmPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Submit and back are only click targets; nothing is written to the activity for them.
    view = Utils.findRequiredView(source, R.id.tv_modify_pwd_sumbit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    ModifyAccountPwdActivity target = this.target;
    // Unbinding twice fails because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etOldPwd = null;
    target.ivOldPwd = null;
    target.etNewPwd = null;
    target.ivNewPwd = null;
    target.etConfirmPwd = null;
    target.ivConfirmPwd = null;

    // Removing the listeners breaks the link from the views to the activity, which the anonymous
    // listener classes capture.
    ivOldPwdView.setOnClickListener(null);
    ivOldPwdView = null;
    ivNewPwdView.setOnClickListener(null);
    ivNewPwdView = null;
    ivConfirmPwdView.setOnClickListener(null);
    ivConfirmPwdView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
