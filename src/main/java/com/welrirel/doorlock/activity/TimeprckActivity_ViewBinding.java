/*
 * Binds a TimeprckActivity's views to its fields and sends their clicks to its onClick, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view in the source
 * hierarchy and casts it to the field's type. It attaches a DebouncingOnClickListener to four
 * clickable views and keeps each one in a field so that unbind can detach it. unbind may run only
 * once: it nulls the target's view fields and clears the listeners, and a second call throws
 * IllegalStateException.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class TimeprckActivity_ViewBinding implements Unbinder {
  private TimeprckActivity target;

  private View view2131296618;

  private View view2131296591;

  private View view2131296916;

  private View view2131296519;

  @UiThread
  public TimeprckActivity_ViewBinding(TimeprckActivity target) {
    // Binding against the window's decor view requires the content view to be set first, or every
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeprckActivity_ViewBinding(final TimeprckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string is used only in that error message.
    target.ivTitleBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.kaishi = Utils.findRequiredViewAsType(source, R.id.kaishi, "field 'kaishi'", TextView.class);
    // action is both a field and a click target, so the view is found once, cast separately, and
    // kept in view2131296618 for unbind.
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", RelativeLayout.class);
    view2131296618 = view;
    // The debouncing listener ignores a repeated click that arrives before the current one
    // finishes dispatching, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zhongzhi = Utils.findRequiredViewAsType(source, R.id.zhongzhi, "field 'zhongzhi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oution, "field 'oution' and method 'onClick'");
    target.oution = Utils.castView(view, R.id.oution, "field 'oution'", RelativeLayout.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ly_title_bar_back has no matching field on the activity; it only gets a listener, so unbind
    // only has to clear that listener.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeprckActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBarBack = null;
    target.tvTitle = null;
    target.kaishi = null;
    target.action = null;
    target.zhongzhi = null;
    target.oution = null;
    target.submit = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
