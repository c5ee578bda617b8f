/*
 * ButterKnife view binding for HoverActivity. It looks up each annotated view in a root view,
 * assigns it to the matching activity field and routes five clickable views to the activity's
 * onClick. unbind reverses this: it clears the fields and removes the listeners, and the binding
 * cannot be used again after that.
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

public class HoverActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private HoverActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View lyTitleBarBackView;

  private View alarmSwitchView;

  private View submitView;

  private View rlStayTimeView;

  private View rlPirSenView;

  public HoverActivity_ViewBinding(HoverActivity target) {
    // With no explicit root, views are looked up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HoverActivity_ViewBinding(final HoverActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, and the quoted description names the
    // field in the exception message.
    target.ivTitleBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "field 'lyTitleBarBack' and method 'onClick'");
    target.lyTitleBarBack = Utils.castView(view, R.id.ly_title_bar_back, "field 'lyTitleBarBack'", LinearLayout.class);
    lyTitleBarBackView = view;
    // Debouncing filters out rapid repeat clicks. All five listeners call the same onClick, which
    // tells them apart by view id.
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
    view = Utils.findRequiredView(source, R.id.alarm_switch, "field 'alarmSwitch' and method 'onClick'");
    target.alarmSwitch = Utils.castView(view, R.id.alarm_switch, "field 'alarmSwitch'", ImageView.class);
    alarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_stay_time, "field 'duration'", TextView.class);
    target.sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_pir_sen, "field 'sensitivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stay_time, "field 'rlStayTime' and method 'onClick'");
    target.rlStayTime = Utils.castView(view, R.id.rl_stay_time, "field 'rlStayTime'", RelativeLayout.class);
    rlStayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pir_sen, "field 'rlPirSen' and method 'onClick'");
    target.rlPirSen = Utils.castView(view, R.id.rl_pir_sen, "field 'rlPirSen'", RelativeLayout.class);
    rlPirSenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HoverActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarBack = null;
    target.lyTitleBarBack = null;
    target.tvTitle = null;
    target.ivTitlebarRight = null;
    target.tvTitleRight = null;
    target.lyTitlebarRight = null;
    target.lyTitlebar = null;
    target.alarmSwitch = null;
    target.duration = null;
    target.sensitivity = null;
    target.submit = null;
    target.rlStayTime = null;
    target.rlPirSen = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    lyTitleBarBackView.setOnClickListener(null);
    lyTitleBarBackView = null;
    alarmSwitchView.setOnClickListener(null);
    alarmSwitchView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    rlStayTimeView.setOnClickListener(null);
    rlStayTimeView = null;
    rlPirSenView.setOnClickListener(null);
    rlPirSenView = null;
  }
}
