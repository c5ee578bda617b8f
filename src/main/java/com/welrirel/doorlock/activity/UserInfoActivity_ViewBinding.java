/*
 * Binds UserInfoActivity's view fields to views found by id under a source view and sends clicks
 * on five views to the activity's one onClick method. The constructor fills the activity's fields
 * and also keeps each clickable view in a private field, so that unbind can later detach its
 * listener. unbind clears both the activity's fields and the listeners. It works only once: the
 * target reference doubles as the "still bound" flag.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View headImgView;
  private View nickView;
  private View loginoutView;
  private View backView;
  private View modifyPwdView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Given only the activity, the binding searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the id is absent from the source. The quoted text only names
    // the field and method in that error.
    View view = Utils.findRequiredView(source, R.id.iv_user_info_head_img, "field 'ivHeadImg' and method 'onClick'");
    target.ivHeadImg = Utils.castView(view, R.id.iv_user_info_head_img, "field 'ivHeadImg'", ImageView.class);
    headImgView = view;
    // All five listeners call the same target.onClick, so the activity must tell the clicks apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tvNick' and method 'onClick'");
    target.tvNick = Utils.castView(view, R.id.tv_nick_name, "field 'tvNick'", TextView.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_loginout, "field 'tvLoginout' and method 'onClick'");
    target.tvLoginout = Utils.castView(view, R.id.tv_loginout, "field 'tvLoginout'", TextView.class);
    loginoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back bar and the modify-password row have no activity field and are kept here only so
    // their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_userPwd, "method 'onClick'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivHeadImg = null;
    target.tvNick = null;
    target.tvMobile = null;
    target.tvLoginout = null;

    // Listeners are detached so that later clicks cannot reach an activity whose fields are now
    // null.
    headImgView.setOnClickListener(null);
    headImgView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    loginoutView.setOnClickListener(null);
    loginoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
  }
}
