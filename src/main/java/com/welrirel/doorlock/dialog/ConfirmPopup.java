/*
 * Builder-style popup: each setter only stores a field and returns this, and onCreate copies those
 * fields into the layout once, when the popup view is created. Values set after that are not
 * shown. Both buttons dismiss the popup after their optional listener runs.
 */
package com.welrirel.doorlock.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welrirel.doorlock.R;

/**
 * Centered confirm dialog: title, content, a left (cancel) and a right (confirm) button. Each
 * button calls its listener, if any, and then dismisses. A null or empty text keeps the layout's
 * own label; an empty title is hidden.
 */
public class ConfirmPopup extends CenterPopupView {
    private String mTitle;
    private String mContent;
    private String mRightStr;
    private String mLeftStr;
    private boolean mHideCancel;
    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;

    public ConfirmPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_confirm_popup;
    }

    @Override
    protected void onCreate() {
        // The base class inflates getImplLayoutId first, so the findViewById calls below need this
        // line to run before them.
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_confirm_popup_title);
        TextView tvContent = findViewById(R.id.tv_confirm_popup_content);
        TextView tvLeft = findViewById(R.id.tv_confirm_popup_left);
        TextView tvRight = findViewById(R.id.tv_confirm_popup_right);

        // An empty title removes the title row entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        tvContent.setText(mContent);
        // Only non-empty labels replace the button text. With null or "" the layout's own text
        // stays.
        if (!TextUtils.isEmpty(mLeftStr)) {
            tvLeft.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mRightStr)) {
            tvRight.setText(mRightStr);
        }
        // The divider goes with the left button, so the right button stands alone.
        if (mHideCancel) {
            tvLeft.setVisibility(GONE);
            findViewById(R.id.v_confirm_popup_split).setVisibility(GONE);
        }

        // The listener is read when the click happens, not when it is attached. A null listener
        // just dismisses.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                dismiss();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs before dismiss, so the callback still sees the popup open.
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * hint belongs to input popups; this one has no input field and does not show it.
     */
    public ConfirmPopup setTitleContent(String title, String content, String hint) {
        mTitle = title;
        mContent = content;
        return this;
    }

    public ConfirmPopup setRightStr(String rightStr) {
        mRightStr = rightStr;
        return this;
    }

    public ConfirmPopup setLeftStr(String leftStr) {
        mLeftStr = leftStr;
        return this;
    }

    public ConfirmPopup hideCancelBtn(boolean hideCancel) {
        mHideCancel = hideCancel;
        return this;
    }

    public ConfirmPopup setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        return this;
    }
}
