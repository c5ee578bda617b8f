/*
 * Binds the feedback layout to FeekActivity's five fields and attaches debouncing click listeners
 * to the back image and the submit text. Both listeners forward to the activity's onClick, which
 * tells them apart by view id. unbind reverses this: it clears the fields, removes both listeners
 * and throws if called again.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class FeekActivity_ViewBinding implements Unbinder {
    private FeekActivity target;
    /**
     * viewA is the back image and viewB the submit text. They are kept so unbind can detach their
     * listeners.
     */
    private View viewA;
    private View viewB;

    class BackClickListener extends DebouncingOnClickListener {
        final FeekActivity target;

        BackClickListener(FeekActivity feekActivity) {
            this.target = feekActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class SubmitClickListener extends DebouncingOnClickListener {
        final FeekActivity target;

        SubmitClickListener(FeekActivity feekActivity) {
            this.target = feekActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    /**
     * Searches the whole window from its decor view, so the layout must have been set before
     * binding.
     */
    public FeekActivity_ViewBinding(FeekActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeekActivity_ViewBinding(FeekActivity target, View source) {
        this.target = target;
        // A missing id, or a view of another type, makes the required lookup throw with this
        // description. Layout mismatches therefore surface at bind time.
        View view = Utils.findRequiredView(source, R.id.iv_title_bar_back, "field 'ivTitleBarBack' and method 'onClick'");
        target.ivTitleBarBack = Utils.castView(view, R.id.iv_title_bar_back, "field 'ivTitleBarBack'", ImageView.class);
        this.viewA = view;
        view.setOnClickListener(new BackClickListener(target));
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.fankuixinxi = Utils.findRequiredViewAsType(source, R.id.fankuixinxi, "field 'fankuixinxi'", EditText.class);
        target.fankuilength = Utils.findRequiredViewAsType(source, R.id.fankuilength, "field 'fankuilength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fankuitijiao, "field 'fankuitijiao' and method 'onClick'");
        target.fankuitijiao = Utils.castView(view, R.id.fankuitijiao, "field 'fankuitijiao'", TextView.class);
        this.viewB = view;
        view.setOnClickListener(new SubmitClickListener(target));
    }

    /**
     * Nulling target first makes a second call throw instead of touching views that are already
     * cleared.
     */
    public void unbind() {
        FeekActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivTitleBarBack = null;
        target.tvTitle = null;
        target.fankuixinxi = null;
        target.fankuilength = null;
        target.fankuitijiao = null;
        this.viewA.setOnClickListener(null);
        this.viewA = null;
        this.viewB.setOnClickListener(null);
        this.viewB = null;
    }
}
