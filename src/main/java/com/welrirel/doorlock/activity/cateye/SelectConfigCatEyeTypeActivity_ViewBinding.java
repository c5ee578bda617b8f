/*
 * Connects this selection screen's title and two option rows to its layout, and routes clicks on
 * those rows and on the back view to the activity's onClick. The constructor finds and casts each
 * required view and attaches a debouncing listener. unbind, allowed once, clears the fields and
 * removes each listener.
 */
package com.welrirel.doorlock.activity.cateye;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class SelectConfigCatEyeTypeActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; the unbind guard uses that to reject a repeat call.
     */
    private SelectConfigCatEyeTypeActivity target;

    /**
     * These views are kept only so their listeners can be removed in unbind.
     */
    private View view7f0901d0;
    private View view7f090143;
    private View view7f0901cf;

    @UiThread
    public SelectConfigCatEyeTypeActivity_ViewBinding(SelectConfigCatEyeTypeActivity target) {
        // The one-argument form searches from the window's decor view, so the layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectConfigCatEyeTypeActivity_ViewBinding(final SelectConfigCatEyeTypeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The view is required: a missing id or a different view type throws, with this
        // description in the message.
        view = Utils.findRequiredView(source, R.id.rl_select_smartconfig_mode, "field 'rlSmartConfig' and method 'onClick'");
        target.rlSmartConfig = Utils.castView(view, R.id.rl_select_smartconfig_mode, "field 'rlSmartConfig'", RelativeLayout.class);
        view7f0901d0 = view;
        // Repeated taps are debounced, so a quick double tap on the access-point row does not open
        // the setup screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_ap_mode, "field 'rlAP' and method 'onClick'");
        target.rlAP = Utils.castView(view, R.id.rl_select_ap_mode, "field 'rlAP'", RelativeLayout.class);
        view7f0901cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Back is bound only for its click, so it has no field on the activity.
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
        SelectConfigCatEyeTypeActivity target = this.target;
        // A second call fails at once instead of clearing listeners that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so code must not touch them.
        target.tvTitle = null;
        target.rlSmartConfig = null;
        target.rlAP = null;

        // Each listener is detached before its reference is dropped, so the views keep no link to
        // the activity.
        view7f0901d0.setOnClickListener(null);
        view7f0901d0 = null;
        view7f0901cf.setOnClickListener(null);
        view7f0901cf = null;
        view7f090143.setOnClickListener(null);
        view7f090143 = null;
    }
}
