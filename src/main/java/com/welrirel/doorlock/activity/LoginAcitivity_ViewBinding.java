/*
 * Wires LoginAcitivity's view fields and click handlers to its layout, and removes them on unbind.
 * The constructor finds each required view by id and stores the typed ones in the activity's
 * fields. It sends clicks from four views to target.onClick, which dispatches on the view id.
 * Click-source views are also kept here so unbind can clear their listeners, and unbind may be
 * called once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class LoginAcitivity_ViewBinding implements Unbinder {
  private LoginAcitivity target;

  /**
   * These views are held only so unbind can remove their listeners; the login, forgot-password and
   * register views are click sources without activity fields.
   */
  private View ivPwdVisibleView;
  private View loginView;
  private View forgotPwdView;
  private View registerView;

  public LoginAcitivity_ViewBinding(LoginAcitivity target) {
    // Searches the whole window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAcitivity_ViewBinding(final LoginAcitivity target, View source) {
    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etAccount'", EditText.class);
    View view;
    // Found once and used both for the ivPwdVisible field and for its click listener.
    view = Utils.findRequiredView(source, R.id.iv_login_pwd_visible, "field 'ivPwdVisible' and method 'onClick'");
    target.ivPwdVisible = Utils.castView(view, R.id.iv_login_pwd_visible, "field 'ivPwdVisible'", ImageView.class);
    ivPwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etPwd'", EditText.class);
    target.chSelectProtocal = Utils.findRequiredViewAsType(source, R.id.ck_select_protocal, "field 'chSelectProtocal'", CheckBox.class);
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fogot_pwd, "method 'onClick'");
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAcitivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.ivPwdVisible = null;
    target.etPwd = null;
    target.chSelectProtocal = null;
    target.tvPro = null;

    // Removing each listener drops the anonymous classes that capture the activity.
    ivPwdVisibleView.setOnClickListener(null);
    ivPwdVisibleView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
