/*
 * Connects VideoRealTimeActivity's fields and click handler to the views in its layout, and undoes
 * that link. The constructor finds each required view by id inside source, which defaults to the
 * window's decor view. It casts each view to its field type, failing with the quoted field name if
 * the view is missing or has the wrong type. Seven clickable views forward their clicks to
 * target.onClick. The binding keeps its own references to those views so unbind can clear their
 * listeners after the activity's fields are set to null.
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

public class VideoRealTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks that the binding has been cleared.
   */
  private VideoRealTimeActivity target;

  private View rlRepeatTimeSetStart;

  private View rlRepeatTimeSetEnd;

  private View ly_title_bar_back;

  private View rl_time_set_repeat;

  private View ll_rule_repeat;

  private View submit;

  private View ly_real_time_always_online;

  /**
   * Binds against the activity's whole window, so every id has to exist somewhere in its view
   * tree.
   */
  public VideoRealTimeActivity_ViewBinding(VideoRealTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoRealTimeActivity_ViewBinding(final VideoRealTimeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivP2pAlwaysOnline = Utils.findRequiredViewAsType(source, R.id.iv_real_time_always_online, "field 'ivP2pAlwaysOnline'", ImageView.class);
    target.rlLongConnSet = Utils.findRequiredViewAsType(source, R.id.rl_long_conn_set, "field 'rlLongConnSet'", RelativeLayout.class);
    target.tvRepeatWeek = Utils.findRequiredViewAsType(source, R.id.tv_repeat_week, "field 'tvRepeatWeek'", TextView.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.llRepeatTime = Utils.findRequiredViewAsType(source, R.id.ll_repeat_time, "field 'llRepeatTime'", LinearLayout.class);
    // This view fills both a field and a click target, so it is looked up once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_repeat_time_set_start, "field 'rlRepeatTimeSetStart' and method 'onClick'");
    target.rlRepeatTimeSetStart = Utils.castView(view, R.id.rl_repeat_time_set_start, "field 'rlRepeatTimeSetStart'", RelativeLayout.class);
    rlRepeatTimeSetStart = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled in the same frame, so a double tap on submit runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat_time_set_end, "field 'rlRepeatTimeSetEnd' and method 'onClick'");
    target.rlRepeatTimeSetEnd = Utils.castView(view, R.id.rl_repeat_time_set_end, "field 'rlRepeatTimeSetEnd'", RelativeLayout.class);
    rlRepeatTimeSetEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRepeatTimeSetStart = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time_set_start, "field 'tvRepeatTimeSetStart'", TextView.class);
    target.tvRepeatTimeSetEnd = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time_set_end, "field 'tvRepeatTimeSetEnd'", TextView.class);
    // This view is used only for clicks, so it is stored here and never assigned to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    ly_title_bar_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_set_repeat, "method 'onClick'");
    rl_time_set_repeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rule_repeat, "method 'onClick'");
    ll_rule_repeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_real_time_always_online, "method 'onClick'");
    ly_real_time_always_online = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoRealTimeActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivP2pAlwaysOnline = null;
    target.rlLongConnSet = null;
    target.tvRepeatWeek = null;
    target.tvRepeatTime = null;
    target.llRepeatTime = null;
    target.rlRepeatTimeSetStart = null;
    target.rlRepeatTimeSetEnd = null;
    target.tvRepeatTimeSetStart = null;
    target.tvRepeatTimeSetEnd = null;

    // Removing the listeners releases the anonymous listeners, each of which holds the activity.
    rlRepeatTimeSetStart.setOnClickListener(null);
    rlRepeatTimeSetStart = null;
    rlRepeatTimeSetEnd.setOnClickListener(null);
    rlRepeatTimeSetEnd = null;
    ly_title_bar_back.setOnClickListener(null);
    ly_title_bar_back = null;
    rl_time_set_repeat.setOnClickListener(null);
    rl_time_set_repeat = null;
    ll_rule_repeat.setOnClickListener(null);
    ll_rule_repeat = null;
    submit.setOnClickListener(null);
    submit = null;
    ly_real_time_always_online.setOnClickListener(null);
    ly_real_time_always_online = null;
  }
}
