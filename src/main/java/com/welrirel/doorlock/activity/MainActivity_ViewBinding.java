/*
 * Binds MainActivity to its layout by looking up each required view by id, casting some into the
 * activity's fields and giving ten of them click listeners that all forward to
 * MainActivity.onClick. The constructor does all lookups at once and fails fast if any id is
 * missing, so it must run after the activity's content view is set. The clickable views are also
 * kept in this object's own fields. That lets unbind, which may be called only once, clear the
 * activity's fields and detach every listener it attached.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private MainActivity target;

  /**
   * These ten fields hold the views that get click listeners, kept apart from the activity's
   * fields so unbind can detach each one. The last four have no matching field in the activity at
   * all.
   */
  private View ivMenuDeviceView;
  private View ivMenuMineView;
  private View ivMenuIndexView;
  private View tvMenuIndexView;
  private View tvMenuDeviceView;
  private View tvMenuMineView;
  private View lyMainLogView;
  private View lyMainDevMangerView;
  private View lyMainTempPwdView;
  private View lyAddDevFromNoneDevView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the given field if the id is
    // missing or the view has another type. A layout change therefore breaks construction instead
    // of leaving a null field.
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_main_content, "field 'lyContent'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once, cast into the field, then
    // given a listener. The description string names both uses so the error message covers either.
    view = Utils.findRequiredView(source, R.id.iv_index_menu_device, "field 'ivMenuDevice' and method 'onClick'");
    target.ivMenuDevice = Utils.castView(view, R.id.iv_index_menu_device, "field 'ivMenuDevice'", ImageView.class);
    ivMenuDeviceView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // finished handling the previous one. It forwards the rest to MainActivity.onClick, which must
    // tell the ten views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_index_menu_mine, "field 'ivMenuMine' and method 'onClick'");
    target.ivMenuMine = Utils.castView(view, R.id.iv_index_menu_mine, "field 'ivMenuMine'", ImageView.class);
    ivMenuMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_index_menu_index, "field 'ivMenuIndex' and method 'onClick'");
    target.ivMenuIndex = Utils.castView(view, R.id.iv_index_menu_index, "field 'ivMenuIndex'", ImageView.class);
    ivMenuIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_index_menu_index, "field 'tvMenuIndex' and method 'onClick'");
    target.tvMenuIndex = Utils.castView(view, R.id.tv_index_menu_index, "field 'tvMenuIndex'", TextView.class);
    tvMenuIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_index_menu_device, "field 'tvMenuDevice' and method 'onClick'");
    target.tvMenuDevice = Utils.castView(view, R.id.tv_index_menu_device, "field 'tvMenuDevice'", TextView.class);
    tvMenuDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_index_menu_mine, "field 'tvMenuMine' and method 'onClick'");
    target.tvMenuMine = Utils.castView(view, R.id.tv_index_menu_mine, "field 'tvMenuMine'", TextView.class);
    tvMenuMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are plain fields with no click handling, like lyContent above.
    target.lyMainMenu = Utils.findRequiredViewAsType(source, R.id.ly_main_menu_bottom, "field 'lyMainMenu'", LinearLayout.class);
    target.flNoneDevice = Utils.findRequiredViewAsType(source, R.id.fl_none_device, "field 'flNoneDevice'", FrameLayout.class);
    // The remaining four views are only click targets, so nothing is written to the activity. The
    // reference is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ly_main_log, "method 'onClick'");
    lyMainLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_main_dev_manger, "method 'onClick'");
    lyMainDevMangerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_main_temp_pwd, "method 'onClick'");
    lyMainTempPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_add_dev_from_none_dev, "method 'onClick'");
    lyAddDevFromNoneDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views after teardown. Any later use of
    // them in the activity sees null.
    target.lyContent = null;
    target.ivMenuDevice = null;
    target.ivMenuMine = null;
    target.ivMenuIndex = null;
    target.tvMenuIndex = null;
    target.tvMenuDevice = null;
    target.tvMenuMine = null;
    target.lyMainMenu = null;
    target.flNoneDevice = null;

    // Each listener is removed before the reference is dropped, because the anonymous listeners
    // capture the activity and would otherwise keep it reachable from the views.
    ivMenuDeviceView.setOnClickListener(null);
    ivMenuDeviceView = null;
    ivMenuMineView.setOnClickListener(null);
    ivMenuMineView = null;
    ivMenuIndexView.setOnClickListener(null);
    ivMenuIndexView = null;
    tvMenuIndexView.setOnClickListener(null);
    tvMenuIndexView = null;
    tvMenuDeviceView.setOnClickListener(null);
    tvMenuDeviceView = null;
    tvMenuMineView.setOnClickListener(null);
    tvMenuMineView = null;
    lyMainLogView.setOnClickListener(null);
    lyMainLogView = null;
    lyMainDevMangerView.setOnClickListener(null);
    lyMainDevMangerView = null;
    lyMainTempPwdView.setOnClickListener(null);
    lyMainTempPwdView = null;
    lyAddDevFromNoneDevView.setOnClickListener(null);
    lyAddDevFromNoneDevView = null;
  }
}
