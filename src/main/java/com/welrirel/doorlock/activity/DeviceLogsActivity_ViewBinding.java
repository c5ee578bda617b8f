/*
 * Binds DeviceLogsActivity's tab labels, underline views and title, and attaches click listeners
 * that forward to the activity's onClick. The constructor looks up each id under the source view,
 * failing if a required view is missing, and keeps each clickable view so unbind can detach its
 * listener. unbind clears the activity's view fields and those listeners, and may run only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class DeviceLogsActivity_ViewBinding implements Unbinder {
  private DeviceLogsActivity target;

  /**
   * These four views (the operation, visitor and alarm labels and the back area, in that order)
   * are kept only so unbind can remove their click listeners.
   */
  private View view7f090291;

  private View view7f0902be;

  private View view7f090240;

  private View view7f090143;

  public DeviceLogsActivity_ViewBinding(DeviceLogsActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceLogsActivity_ViewBinding(final DeviceLogsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_operation_log, "field 'tvOperationLog' and method 'onClick'");
    target.tvOperationLog = Utils.castView(view, R.id.tv_operation_log, "field 'tvOperationLog'", TextView.class);
    view7f090291 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_visitor_log, "field 'tvVisitorLog' and method 'onClick'");
    target.tvVisitorLog = Utils.castView(view, R.id.tv_visitor_log, "field 'tvVisitorLog'", TextView.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alarm_info, "field 'tvAlarm' and method 'onClick'");
    target.tvAlarm = Utils.castView(view, R.id.tv_alarm_info, "field 'tvAlarm'", TextView.class);
    view7f090240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lineOperationLog = Utils.findRequiredView(source, R.id.line_operation_log, "field 'lineOperationLog'");
    target.lineVisitorLog = Utils.findRequiredView(source, R.id.line_visitor_log, "field 'lineVisitorLog'");
    target.lineAlarm = Utils.findRequiredView(source, R.id.line_alarm_info, "field 'lineAlarm'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back area gets a listener but no field on the activity, because it is bound only to the
    // onClick method.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceLogsActivity target = this.target;
    // A second call throws. The target is cleared before the fields so that a repeated call is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOperationLog = null;
    target.tvVisitorLog = null;
    target.tvAlarm = null;
    target.lineOperationLog = null;
    target.lineVisitorLog = null;
    target.lineAlarm = null;
    target.tvTitle = null;

    // The listeners capture target, so removing them stops the views from holding the activity
    // after unbinding.
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
    view7f090240.setOnClickListener(null);
    view7f090240 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
