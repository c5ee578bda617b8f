/*
 * Connects the setup screen's fields and click handler to its layout. The constructor finds each
 * required view in the source (the window's decor view by default), casts it to the field's type
 * and stores it. For the five clickable views it installs a listener that forwards to
 * target.onClick and keeps the view so that unbind can remove the listener. unbind then clears the
 * fields and listeners, and may be called only once.
 */
package com.welrirel.doorlock.activity.cateye;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class APConfigModeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private APConfigModeActivity target;

    private View view7f090253;
    private View view7f090249;
    private View view7f090255;
    private View view7f090143;
    private View view7f0900c6;

    @UiThread
    public APConfigModeActivity_ViewBinding(APConfigModeActivity target) {
        // Searching from the decor view covers the whole window, so this must run after
        // setContentView has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public APConfigModeActivity_ViewBinding(final APConfigModeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvApConfigInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_ap_config_info_1, "field 'tvApConfigInfo1'", TextView.class);
        target.tvApConfigInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_ap_config_info_2, "field 'tvApConfigInfo2'", TextView.class);
        target.tvApConfigInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_ap_config_info_3, "field 'tvApConfigInfo3'", TextView.class);
        target.rlApConfigWifi = Utils.findRequiredViewAsType(source, R.id.rl_ap_config_wifi, "field 'rlApConfigWifi'", RelativeLayout.class);
        // The description text is used in the error raised when the view is missing or has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.tv_ap_config_select_wifi, "field 'tvApConfigWifi' and method 'onClick'");
        target.tvApConfigWifi = Utils.castView(view, R.id.tv_ap_config_select_wifi, "field 'tvApConfigWifi'", TextView.class);
        view7f090249 = view;
        // The debouncing listener drops further clicks until a posted reset runs. A fast double
        // tap on "next" therefore cannot advance a step and start a send in one go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etApConfigPwd = Utils.findRequiredViewAsType(source, R.id.et_ap_config_pwd, "field 'etApConfigPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_config_pwd_visible, "field 'ivPwdVisible' and method 'onClick'");
        target.ivPwdVisible = Utils.castView(view, R.id.iv_config_pwd_visible, "field 'ivPwdVisible'", ImageView.class);
        view7f0900c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_config_setting_wifi, "field 'tvApConfigSettingWifi' and method 'onClick'");
        target.tvApConfigSettingWifi = Utils.castView(view, R.id.tv_config_setting_wifi, "field 'tvApConfigSettingWifi'", TextView.class);
        view7f090255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_config_ap, "field 'tvConfigAp' and method 'onClick'");
        target.tvConfigAp = Utils.castView(view, R.id.tv_config_ap, "field 'tvConfigAp'", TextView.class);
        view7f090253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view gets a listener but no field; it is kept only so unbind can detach the
        // listener.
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
    @CallSuper
    public void unbind() {
        APConfigModeActivity target = this.target;
        // A second unbind fails here instead of dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding the views. Any onClick or field
        // access after this would hit null.
        target.tvTitle = null;
        target.tvApConfigInfo1 = null;
        target.tvApConfigInfo2 = null;
        target.tvApConfigInfo3 = null;
        target.rlApConfigWifi = null;
        target.tvApConfigWifi = null;
        target.etApConfigPwd = null;
        target.ivPwdVisible = null;
        target.tvApConfigSettingWifi = null;
        target.tvConfigAp = null;

        // Removing the listeners stops views that outlive the binding from calling back into the
        // target.
        view7f090249.setOnClickListener(null);
        view7f090249 = null;
        view7f0900c6.setOnClickListener(null);
        view7f0900c6 = null;
        view7f090255.setOnClickListener(null);
        view7f090255 = null;
        view7f090253.setOnClickListener(null);
        view7f090253 = null;
        view7f090143.setOnClickListener(null);
        view7f090143 = null;
    }
}
