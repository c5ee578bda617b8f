/*
 * Connects a device-settings layout to its activity. The constructor looks up each required view
 * under a root view and stores ten of them into the activity's fields. It puts a debouncing click
 * listener on fifteen views, and every listener forwards the click to the activity's single
 * onClick method. The clickable views are also kept here so that unbind can later detach their
 * listeners. Binding and unbinding pair up: unbind clears the activity's fields and the listeners,
 * and a second call throws.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private DeviceManagerActivity target;
    /**
     * viewA through viewO hold the fifteen clickable views in binding order so unbind can remove
     * their listeners. viewA to viewH are also stored on the activity; viewI to viewO are held
     * only here.
     */
    private View viewA;
    private View viewB;
    private View viewC;
    private View viewD;
    private View viewE;
    private View viewF;
    private View viewG;
    private View viewH;
    private View viewI;
    private View viewJ;
    private View viewK;
    private View viewL;
    private View viewM;
    private View viewN;
    private View viewO;

    /**
     * Each named listener keeps its own final reference to the activity, so it does not read this
     * binding's target field. Detaching is done by unbind removing the listener from the view.
     * Extending ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before
     * doClick runs.
     */
    class UnlockAuthModeClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        UnlockAuthModeClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class WifiNameClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        WifiNameClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class TrampAlarmClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        TrampAlarmClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class DevNameClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        DevNameClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class LockLanguageClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        LockLanguageClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class LockVolumeClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        LockVolumeClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class AutoLockModeClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        AutoLockModeClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class PhotoClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        PhotoClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class DelDeviceClickListener extends DebouncingOnClickListener {
        final DeviceManagerActivity target;

        DelDeviceClickListener(DeviceManagerActivity deviceManagerActivity) {
            this.target = deviceManagerActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    /**
     * Uses the window's decor view as the search root, so any view in the activity's window can be
     * found. The layout must already be set, or the required lookups throw.
     */
    public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each clickable view is fetched once with findRequiredView. Where the activity has a field
     * for it, castView casts it to the declared type; it is then recorded for unbind and given a
     * listener. The quoted description names the field and method and appears in the exception
     * thrown when the id is missing or the view has the wrong type. A layout change that drops or
     * retypes a view therefore fails here at bind time, not later as a null field.
     */
    public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Example of the two-step pattern: this one view object becomes target.tvUnlockAuthMode
        // and viewA, and it receives an UnlockAuthModeClickListener.
        View view = Utils.findRequiredView(source, R.id.tv_unlock_auth_mode_value, "field 'tvUnlockAuthMode' and method 'onClick'");
        target.tvUnlockAuthMode = Utils.castView(view, R.id.tv_unlock_auth_mode_value, "field 'tvUnlockAuthMode'", TextView.class);
        this.viewA = view;
        view.setOnClickListener(new UnlockAuthModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_wifi_name_value, "field 'tvWifiName' and method 'onClick'");
        target.tvWifiName = Utils.castView(view, R.id.tv_wifi_name_value, "field 'tvWifiName'", TextView.class);
        this.viewB = view;
        view.setOnClickListener(new WifiNameClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_tramp_alarm_value, "field 'tvTrampAlarm' and method 'onClick'");
        target.tvTrampAlarm = Utils.castView(view, R.id.tv_tramp_alarm_value, "field 'tvTrampAlarm'", TextView.class);
        this.viewC = view;
        view.setOnClickListener(new TrampAlarmClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_dev_name_value, "field 'tvDevName' and method 'onClick'");
        target.tvDevName = Utils.castView(view, R.id.tv_dev_name_value, "field 'tvDevName'", TextView.class);
        this.viewD = view;
        view.setOnClickListener(new DevNameClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_lock_language_value, "field 'tvLockLanguage' and method 'onClick'");
        target.tvLockLanguage = Utils.castView(view, R.id.tv_lock_language_value, "field 'tvLockLanguage'", TextView.class);
        this.viewE = view;
        view.setOnClickListener(new LockLanguageClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_lock_volume_value, "field 'tvLockVolume' and method 'onClick'");
        target.tvLockVolume = Utils.castView(view, R.id.tv_lock_volume_value, "field 'tvLockVolume'", TextView.class);
        this.viewF = view;
        view.setOnClickListener(new LockVolumeClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_auto_lock_value, "field 'tvAutoLockMode' and method 'onClick'");
        target.tvAutoLockMode = Utils.castView(view, R.id.tv_auto_lock_value, "field 'tvAutoLockMode'", TextView.class);
        this.viewG = view;
        view.setOnClickListener(new AutoLockModeClickListener(target));
        // This image only gets a field and no listener is set on it here, while the
        // ly_not_disturb_switch view bound last does get one.
        target.ivDisturbSwitch = Utils.findRequiredViewAsType(source, R.id.iv_not_disturb_switch, "field 'ivDisturbSwitch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        target.photo = Utils.castView(view, R.id.photo, "field 'photo'", RelativeLayout.class);
        this.viewH = view;
        view.setOnClickListener(new PhotoClickListener(target));
        // From here on the views have no field on the activity. findRequiredView alone is enough,
        // and the description names just the onClick method.
        view = Utils.findRequiredView(source, R.id.rl_del_device, "method 'onClick'");
        this.viewI = view;
        view.setOnClickListener(new DelDeviceClickListener(target));
        view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
        this.viewJ = view;
        // Anonymous listeners capture the constructor's target parameter directly instead of
        // holding a field, with the same forwarding effect as the named classes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share_user, "method 'onClick'");
        this.viewK = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_real_time_set, "method 'onClick'");
        this.viewL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_device_info_in_set, "method 'onClick'");
        this.viewM = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_lock_user, "method 'onClick'");
        this.viewN = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_not_disturb_switch, "method 'onClick'");
        this.viewO = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Target is read into a local and the field nulled first, so a second call hits the exception
     * instead of dereferencing views that are already null. After that the activity's view fields
     * are cleared and each of the fifteen listeners is detached, so the views no longer hold
     * listeners that reference the activity.
     */
    public void unbind() {
        DeviceManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvUnlockAuthMode = null;
        target.tvWifiName = null;
        target.tvTrampAlarm = null;
        target.tvDevName = null;
        target.tvLockLanguage = null;
        target.tvLockVolume = null;
        target.tvAutoLockMode = null;
        target.ivDisturbSwitch = null;
        target.photo = null;
        // The listener is cleared before the reference is dropped, because once viewA is null the
        // listener could no longer be removed.
        this.viewA.setOnClickListener(null);
        this.viewA = null;
        this.viewB.setOnClickListener(null);
        this.viewB = null;
        this.viewC.setOnClickListener(null);
        this.viewC = null;
        this.viewD.setOnClickListener(null);
        this.viewD = null;
        this.viewE.setOnClickListener(null);
        this.viewE = null;
        this.viewF.setOnClickListener(null);
        this.viewF = null;
        this.viewG.setOnClickListener(null);
        this.viewG = null;
        this.viewH.setOnClickListener(null);
        this.viewH = null;
        this.viewI.setOnClickListener(null);
        this.viewI = null;
        this.viewJ.setOnClickListener(null);
        this.viewJ = null;
        this.viewK.setOnClickListener(null);
        this.viewK = null;
        this.viewL.setOnClickListener(null);
        this.viewL = null;
        this.viewM.setOnClickListener(null);
        this.viewM = null;
        this.viewN.setOnClickListener(null);
        this.viewN = null;
        this.viewO.setOnClickListener(null);
        this.viewO = null;
    }
}
