/*
 * Connects TempPwdActivity's view fields and click handling to a view tree, and undoes it on
 * unbind. The constructor looks up each required view by id and assigns the activity's fields. It
 * gives each of the five clickable views a DebouncingOnClickListener that forwards to
 * target.onClic. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener. unbind clears the target, the activity's fields and these views, and a second call
 * throws IllegalStateException.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class TempPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That is how a repeated unbind is detected.
   */
  private TempPwdActivity target;

  private View view7f090176;

  private View view7f0901a4;

  private View view7f090128;

  private View view7f090143;

  private View view7f09013a;

  /**
   * Binds against the activity window's decor view, so the activity's content view must already be
   * set. TempPwdActivity calls setContentView before binding.
   */
  public TempPwdActivity_ViewBinding(TempPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TempPwdActivity_ViewBinding(final TempPwdActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is not found in source, instead of leaving the field
    // null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_remote_pwd_value, "field 'tvPwd'", TextView.class);
    // This view is both a field and a click target. It is found once, cast for the field, and kept
    // for its listener.
    view = Utils.findRequiredView(source, R.id.password_modification, "field 'passwordModification' and method 'onClic'");
    target.passwordModification = Utils.castView(view, R.id.password_modification, "field 'passwordModification'", TextView.class);
    view7f090176 = view;
    // The debouncing listener drops clicks that come too soon after another, before onClic sees
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_password, "field 'queryPassword' and method 'onClic'");
    target.queryPassword = Utils.castView(view, R.id.query_password, "field 'queryPassword'", TextView.class);
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClic(p0);
      }
    });
    target.tvBuildPwdTime = Utils.findRequiredViewAsType(source, R.id.tv_build_remote_pwd_time, "field 'tvBuildPwdTime'", TextView.class);
    // The copy, back and message-share views only get listeners and have no activity field.
    view = Utils.findRequiredView(source, R.id.ly_copy_share, "method 'onClic'");
    view7f090128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClic'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_message_share, "method 'onClic'");
    view7f09013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TempPwdActivity target = this.target;
    // A second unbind fails here, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five declared fields are cleared. deviceInfoDto is not touched.
    target.tvTitle = null;
    target.tvPwd = null;
    target.passwordModification = null;
    target.queryPassword = null;
    target.tvBuildPwdTime = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
    view7f090128.setOnClickListener(null);
    view7f090128 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f09013a.setOnClickListener(null);
    view7f09013a = null;
  }
}
