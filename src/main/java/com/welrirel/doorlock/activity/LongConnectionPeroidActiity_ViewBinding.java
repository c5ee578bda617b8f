/*
 * Connects the long-connection period screen's four text fields and three clickable areas to the
 * activity, and undoes that link on unbind. The constructor finds each view by id under the given
 * root, fails if one is missing or has the wrong type, and routes every click to the activity's
 * single onClick. It keeps the three clicked views so that unbind can detach their listeners.
 * Unbind works once per binding, and a second call throws.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class LongConnectionPeroidActiity_ViewBinding implements Unbinder {
    private LongConnectionPeroidActiity target;

    private View view7f090143;
    private View view7f0901cb;
    private View view7f0901d3;

    /**
     * Uses the window's decor view as the root, so it must run after the activity has set its
     * layout; otherwise every required lookup fails.
     */
    public LongConnectionPeroidActiity_ViewBinding(LongConnectionPeroidActiity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LongConnectionPeroidActiity_ViewBinding(final LongConnectionPeroidActiity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not a
        // TextView; the quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRepeatRule = Utils.findRequiredViewAsType(source, R.id.tv_repeat_rule, "field 'tvRepeatRule'", TextView.class);
        target.tvTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_time_set, "field 'tvTimeSet'", TextView.class);
        target.wek = Utils.findRequiredViewAsType(source, R.id.wek, "field 'wek'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
        view7f090143 = view;
        // The debouncing listener keeps a quick double tap from reaching onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.rl_rule_repeat, "method 'onClick'");
        view7f0901cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =Utils.findRequiredView(source, R.id.rl_time_set_repeat, "method 'onClick'");
        view7f0901d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LongConnectionPeroidActiity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later call fail at the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvRepeatRule = null;
        target.tvTimeSet = null;
        target.wek = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view7f090143.setOnClickListener(null);
        view7f090143 = null;
        view7f0901cb.setOnClickListener(null);
        view7f0901cb = null;
        view7f0901d3.setOnClickListener(null);
        view7f0901d3 = null;
    }
}
