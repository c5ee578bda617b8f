/*
 * Binds DeviceInfoActivity's eleven text view fields and the back layout's click handler from a
 * root view, and nulls them all on unbind.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  private View lyTitleBarBackView;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view is not a TextView; the
    // message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDevSerial = Utils.findRequiredViewAsType(source, R.id.tv_dev_serial, "field 'tvDevSerial'", TextView.class);
    target.tvDevModel = Utils.findRequiredViewAsType(source, R.id.tv_dev_model, "field 'tvDevModel'", TextView.class);
    target.tvLockMCUVersion = Utils.findRequiredViewAsType(source, R.id.tv_lock_mcu_version, "field 'tvLockMCUVersion'", TextView.class);
    target.tvLockBackVersion = Utils.findRequiredViewAsType(source, R.id.tv_lock_back_version, "field 'tvLockBackVersion'", TextView.class);
    target.tvLockResVersion = Utils.findRequiredViewAsType(source, R.id.tv_lock_res_version, "field 'tvLockResVersion'", TextView.class);
    target.tvDevDid = Utils.findRequiredViewAsType(source, R.id.tv_dev_did, "field 'tvDevDid'", TextView.class);
    target.tvDevSn = Utils.findRequiredViewAsType(source, R.id.tv_dev_sn, "field 'tvDevSn'", TextView.class);
    target.tvDevVersion = Utils.findRequiredViewAsType(source, R.id.tv_dev_version, "field 'tvDevVersion'", TextView.class);
    target.tvWifiVersion = Utils.findRequiredViewAsType(source, R.id.tv_wifi_version, "field 'tvWifiVersion'", TextView.class);
    target.tvCameraVersion = Utils.findRequiredViewAsType(source, R.id.tv_camera_version, "field 'tvCameraVersion'", TextView.class);
    // The back layout has no field on the activity; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    lyTitleBarBackView = view;
    // Forwards taps to onClick with the tapped view; the debouncing listener ignores rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from keeping references to the views after unbind.
    target.tvTitle = null;
    target.tvDevSerial = null;
    target.tvDevModel = null;
    target.tvLockMCUVersion = null;
    target.tvLockBackVersion = null;
    target.tvLockResVersion = null;
    target.tvDevDid = null;
    target.tvDevSn = null;
    target.tvDevVersion = null;
    target.tvWifiVersion = null;
    target.tvCameraVersion = null;

    // Removing the listener releases the anonymous class that holds the activity.
    lyTitleBarBackView.setOnClickListener(null);
    lyTitleBarBackView = null;
  }
}
