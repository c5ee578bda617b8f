/*
 * Fills WeekRepeatActivity's view fields from the given view tree and wires nine click targets to
 * its single onClick, which dispatches on view id. The seven day marks go into ivWeekDays in
 * Monday-to-Sunday order, and the activity relies on that order to map an index to a digit. unbind
 * clears the fields and detaches every listener, and it throws if called a second time.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

/**
 * Binds the title texts, the confirm area and the seven day check marks (Monday first), and sends clicks on the day
 * rows, the confirm area and the back layout to onClick.
 */
public class WeekRepeatActivity_ViewBinding implements Unbinder {
  private WeekRepeatActivity target;

  /**
   * The click targets are kept so that unbind can detach their listeners.
   */
  private View[] clickViews;

  public WeekRepeatActivity_ViewBinding(WeekRepeatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeekRepeatActivity_ViewBinding(final WeekRepeatActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lyRight = Utils.findRequiredViewAsType(source, R.id.ly_titlebar_right, "field 'lyRight'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvRight'", TextView.class);
    // Each findRequiredViewAsType fails when its view is missing, so no null reaches the filter
    // and the list always has seven entries in this order.
    target.ivWeekDays = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_week_monday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_tuesday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_wednesday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_thursday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_friday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_saturday, "field 'ivWeekDays'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_week_sunday, "field 'ivWeekDays'", ImageView.class));

    // The back area, the confirm area and the seven day rows share one listener shape, so they are
    // wired in a loop. clickViews keeps each view at the same index as its id.
    int[] clickIds = {R.id.ly_title_bar_back, R.id.ly_titlebar_right, R.id.rl_week_monday, R.id.rl_week_tuesday,
        R.id.rl_week_wednesday, R.id.rl_week_thursday, R.id.rl_week_friday, R.id.rl_week_saturday,
        R.id.rl_week_sunday};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    WeekRepeatActivity target = this.target;
    // Guards against a second unbind, when the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lyRight = null;
    target.tvRight = null;
    target.ivWeekDays = null;

    // Each stored view loses its listener, so later taps no longer reach the unbound activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
