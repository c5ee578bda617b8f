/*
 * Binds SetActivity's title-bar views, version label and action rows to its fields. Clicks on five
 * views go to SetActivity.onClick: the back area, user agreement, privacy policy, logout text and
 * password-change row. Each clickable view is also held in a private field here so that unbind can
 * remove its listener. unbind nulls the activity's eleven bound fields, detaches the five
 * listeners, and can be called only once.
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

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind swaps it to null and uses that to reject a repeated call.
   */
  private SetActivity target;

  private View view2131296581;

  /**
   * Holds the password-change row, which has no field on the activity. Without this reference
   * unbind could not detach its listener.
   */
  private View view2131296579;

  private View view2131296866;

  private View view2131296725;

  private View view2131296685;

  public SetActivity_ViewBinding(SetActivity target) {
    // Searches the window's decor view, so this form only works after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing, or, for the
    // typed variants, if the view has a different class. A layout mismatch therefore surfaces as
    // soon as the screen opens.
    target.ivTitleBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack'", ImageView.class);
    // A view that is both a field and a click target is found once, cast to the field's type, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "field 'lyTitleBarBack' and method 'onClick'");
    target.lyTitleBarBack = Utils.castView(view, R.id.ly_title_bar_back, "field 'lyTitleBarBack'", LinearLayout.class);
    view2131296581 = view;
    // Every listener here forwards to the same onClick, which switches on the view id; the
    // debouncing wrapper filters rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitlebarRight = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_right, "field 'ivTitlebarRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.lyTitlebarRight = Utils.findRequiredViewAsType(source, R.id.ly_titlebar_right, "field 'lyTitlebarRight'", LinearLayout.class);
    target.lyTitlebar = Utils.findRequiredViewAsType(source, R.id.ly_titlebar, "field 'lyTitlebar'", RelativeLayout.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_protocol, "field 'rlUserProtocol' and method 'onClick'");
    target.rlUserProtocol = Utils.castView(view, R.id.rl_user_protocol, "field 'rlUserProtocol'", RelativeLayout.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy' and method 'onClick'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuichuapp, "field 'tuichuapp' and method 'onClick'");
    target.tuichuapp = Utils.castView(view, R.id.tuichuapp, "field 'tuichuapp'", TextView.class);
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click; the description names just the method because there is no field to
    // set.
    view = Utils.findRequiredView(source, R.id.rl_modify_userPwd, "method 'onClick'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarBack = null;
    target.lyTitleBarBack = null;
    target.tvTitle = null;
    target.ivTitlebarRight = null;
    target.tvTitleRight = null;
    target.lyTitlebarRight = null;
    target.lyTitlebar = null;
    target.tvCurrentVersion = null;
    target.rlUserProtocol = null;
    target.rlPrivacyPolicy = null;
    target.tuichuapp = null;

    // Detaching the listeners drops the anonymous objects that capture target, so views that
    // outlive the binding no longer call into the activity.
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
  }
}
