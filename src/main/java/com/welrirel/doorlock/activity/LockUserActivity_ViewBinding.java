/*
 * Connects LockUserActivity's view fields and click handling to the inflated layout, and tears
 * that wiring down again. The constructor looks up each required view by id and assigns the typed
 * ones to the activity's fields. It routes clicks from six views to the single target.onClick,
 * which tells them apart by view id. The clickable views are also kept in this object's own
 * fields, so unbind can remove their listeners after clearing the activity's fields. unbind may
 * run only once per binding.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class LockUserActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private LockUserActivity target;

  /**
   * These views are held only so unbind can detach their listeners; the back, fingerprint, card
   * and password rows are click sources without activity fields.
   */
  private View lyRightView;
  private View rlFaceLockView;
  private View backView;
  private View fpLockView;
  private View icLockView;
  private View pwdLockView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * layout.
   */
  public LockUserActivity_ViewBinding(LockUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LockUserActivity_ViewBinding(final LockUserActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, so a layout missing any of
    // these views fails here rather than later through a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCountFp = Utils.findRequiredViewAsType(source, R.id.tv_count_user_fp, "field 'tvCountFp'", TextView.class);
    target.tvCountPwd = Utils.findRequiredViewAsType(source, R.id.tv_count_user_pwd, "field 'tvCountPwd'", TextView.class);
    target.tvCountIc = Utils.findRequiredViewAsType(source, R.id.tv_count_user_ic, "field 'tvCountIc'", TextView.class);
    target.tvCountFace = Utils.findRequiredViewAsType(source, R.id.tv_count_user_face, "field 'tvCountFace'", TextView.class);
    View view;
    // The right title-bar layout is both a field and a click source, so it is found once, cast,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.ly_titlebar_right, "field 'lyRight' and method 'onClick'");
    target.lyRight = Utils.castView(view, R.id.ly_titlebar_right, "field 'lyRight'", LinearLayout.class);
    lyRightView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivPwdUser = Utils.findRequiredViewAsType(source, R.id.iv_pwd_user_right, "field 'ivPwdUser'", ImageView.class);
    target.ivFpUser = Utils.findRequiredViewAsType(source, R.id.iv_fp_user_right, "field 'ivFpUser'", ImageView.class);
    target.ivIcUser = Utils.findRequiredViewAsType(source, R.id.iv_ic_user_right, "field 'ivIcUser'", ImageView.class);
    target.ivFaceUser = Utils.findRequiredViewAsType(source, R.id.iv_face_user_right, "field 'ivFaceUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_lock_user_face, "field 'rlFaceLock' and method 'onClick'");
    target.rlFaceLock = Utils.castView(view, R.id.rl_lock_user_face, "field 'rlFaceLock'", RelativeLayout.class);
    rlFaceLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back button is wired only for clicks; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_user_fp, "method 'onClick'");
    fpLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_user_ic, "method 'onClick'");
    icLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_user_pwd, "method 'onClick'");
    pwdLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LockUserActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCountFp = null;
    target.tvCountPwd = null;
    target.tvCountIc = null;
    target.tvCountFace = null;
    target.lyRight = null;
    target.ivPwdUser = null;
    target.ivFpUser = null;
    target.ivIcUser = null;
    target.ivFaceUser = null;
    target.rlFaceLock = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that capture the activity.
    lyRightView.setOnClickListener(null);
    lyRightView = null;
    rlFaceLockView.setOnClickListener(null);
    rlFaceLockView = null;
    backView.setOnClickListener(null);
    backView = null;
    fpLockView.setOnClickListener(null);
    fpLockView = null;
    icLockView.setOnClickListener(null);
    icLockView = null;
    pwdLockView.setOnClickListener(null);
    pwdLockView = null;
  }
}
