/*
 * Binds the forgot-password layout to ForgotPasswordActivity. Six views are stored into the
 * activity's fields. The send-code text, the OK text and the back view each get a debouncing
 * listener that forwards to the activity's onClick. unbind clears those fields and listeners and
 * throws if run twice.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;
    /**
     * viewA is the send-code text and viewB the OK text. viewC is the back view, which has no
     * activity field and is held only here.
     */
    private View viewA;
    private View viewB;
    private View viewC;

    /**
     * Named listeners hold their own activity reference, so they do not depend on this binding's
     * target field. unbind detaches them from the views instead.
     */
    class SendSmsClickListener extends DebouncingOnClickListener {
        final ForgotPasswordActivity target;

        SendSmsClickListener(ForgotPasswordActivity forgotPasswordActivity) {
            this.target = forgotPasswordActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class OkClickListener extends DebouncingOnClickListener {
        final ForgotPasswordActivity target;

        OkClickListener(ForgotPasswordActivity forgotPasswordActivity) {
            this.target = forgotPasswordActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    class BackClickListener extends DebouncingOnClickListener {
        final ForgotPasswordActivity target;

        BackClickListener(ForgotPasswordActivity forgotPasswordActivity) {
            this.target = forgotPasswordActivity;
        }

        public void doClick(View v) {
            this.target.onClick(v);
        }
    }

    /**
     * Decor view root: setContentView must run first, as ForgotPasswordActivity.onCreate does
     * before calling ButterKnife.bind.
     */
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_fogotmobile, "field 'etMobile'", EditText.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
        // The send-code text is looked up once and reused for both the field and its listener, so
        // the field and the clicked view are the same object. next() relies on this when it
        // disables and relabels tvSendSmsFogotpwd.
        View view = Utils.findRequiredView(source, R.id.tv_send_sms_fogotpwd, "field 'tvSendSmsFogotpwd' and method 'onClick'");
        target.tvSendSmsFogotpwd = Utils.castView(view, R.id.tv_send_sms_fogotpwd, "field 'tvSendSmsFogotpwd'", TextView.class);
        this.viewA = view;
        view.setOnClickListener(new SendSmsClickListener(target));
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
        this.viewB = view;
        view.setOnClickListener(new OkClickListener(target));
        // The back view is bound only for clicks; the activity's onClick finishes the screen for
        // this id.
        view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
        this.viewC = view;
        view.setOnClickListener(new BackClickListener(target));
    }

    /**
     * After the guard, the six fields are nulled and all three listeners removed. The guard makes
     * a second call throw rather than dereference the nulled views.
     */
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etMobile = null;
        target.etAuthCode = null;
        target.tvSendSmsFogotpwd = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.btnOk = null;
        this.viewA.setOnClickListener(null);
        this.viewA = null;
        this.viewB.setOnClickListener(null);
        this.viewB = null;
        this.viewC.setOnClickListener(null);
        this.viewC = null;
    }
}
