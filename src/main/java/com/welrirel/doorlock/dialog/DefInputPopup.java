/*
 * A centered input dialog with a title, one text field, an error notice and two buttons,
 * configured through the nested Builder and shown with DialogHelper.getPopup's settings. The
 * Builder gathers options, show() passes them all to the package-private constructor, and onCreate
 * binds the views and applies only the options that were actually given. Taps reach onViewClicked:
 * the left button hands the text to the cancel listener, and the right button checks for empty
 * input and then consults the check listener. Either listener can keep the dialog open by
 * returning true.
 */
package com.welrirel.doorlock.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welrirel.doorlock.R;

public class DefInputPopup extends CenterPopupView {
    @BindView(R.id.tv_dialog_input_title)
    TextView                      mTvTitle;
    @BindView(R.id.et_dialog_input_content)
    EditText                      mEtContent;
    @BindView(R.id.tv_dialog_input_left)
    TextView                      mTvLeft;
    @BindView(R.id.view_dialog_input_split)
    View                          mViewSplit;
    @BindView(R.id.tv_dialog_input_right)
    TextView                      mTvRight;
    @BindView(R.id.tv_dialog_input_notice)
    TextView                      mTvNotice;
    /**
     * Defaults to true here, but the Builder's own default is false, so Builder-made popups show
     * the empty-input notice only after setNeedNotice(true).
     */
    private boolean               mNeedNotice           = true;
    private OnCheckListener       mOnCheckListener;
    private OnConfirmListener     mOnCancelListener;
    private String                mTitleStr;
    private String                mContentStr;
    private String                mContentHint;
    /**
     * -1 means keep the EditText's layout-defined input type or length; onCreate tests for exactly
     * this value.
     */
    private int                   mInputType            = -1;
    private int                   mInputMaxLength       = -1;
    private boolean               mHideCancel;
    private String                mLeftText;
    private String                mRightText;

    /**
     * Return true to keep the popup open, for example after writing an error into noticeView;
     * false lets the right button dismiss it.
     */
    public interface OnCheckListener {
        boolean check(DefInputPopup defInputPopup, TextView noticeView, String content);
    }

    /**
     * Used for the left button; returning true keeps the popup open, false lets it dismiss.
     */
    public interface OnConfirmListener {
        boolean confirm(DefInputPopup defInputPopup, String textContent);
    }


    public DefInputPopup(Context context) {
        super(context);
    }

    /**
     * Only the Builder calls this; null or empty strings and -1 numbers mean the layout's own
     * values stay in place.
     */
    DefInputPopup(Context context, boolean needNotice, OnCheckListener onCheckListener, OnConfirmListener onCancelListener, String titleStr, String contentStr, String contentHint, int inputType, int inputMaxLength, boolean hideCancel, String leftText, String rightText) {
        super(context);
        mNeedNotice     = needNotice;
        mOnCheckListener    = onCheckListener;
        mOnCancelListener   = onCancelListener;
        mTitleStr       = titleStr;
        mContentStr     = contentStr;
        mContentHint    = contentHint;
        mInputType      = inputType;
        mInputMaxLength = inputMaxLength;
        mHideCancel     = hideCancel;
        mLeftText       = leftText;
        mRightText      = rightText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_def_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Must run before any field access below, because the annotated views stay null until
        // ButterKnife fills them from the inflated content view.
        ButterKnife.bind(this, getPopupContentView());

        if (!isEmpty(mTitleStr)) {
            mTvTitle.setText(mTitleStr);
        }
        if (!isEmpty(mContentHint)) {
            mEtContent.setHint(mContentHint);
        }
        if (!isEmpty(mContentStr)) {
            mEtContent.setText(mContentStr);
            // Puts the cursor after the preset text, e.g. content "abc" gives selection 3, so
            // typing appends rather than inserts at the start.
            mEtContent.setSelection(mContentStr.length());
        }
        if (mInputType != -1) {
            mEtContent.setInputType(mInputType);
        }
        if (mInputMaxLength != -1) {
            // Replaces any filters the layout set on the field with a single length cap.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength)});
        }
        if (mHideCancel) {
            // The divider is hidden together with the left button so the right button stands
            // alone.
            mTvLeft.setVisibility(GONE);
            mViewSplit.setVisibility(GONE);
        }
        if (!isEmpty(mLeftText)) {
            mTvLeft.setText(mLeftText);
        }
        if (!isEmpty(mRightText)) {
            mTvRight.setText(mRightText);
        }
        // Focuses the field so typing can start at once.
        mEtContent.requestFocus();
    }

    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    @OnClick({R.id.tv_dialog_input_left, R.id.tv_dialog_input_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_input_left:
                // With no listener, or a listener returning false, the left button simply
                // dismisses; the text is read only when a listener exists.
                if (mOnCancelListener != null) {
                    String inputContent = mEtContent.getText().toString();
                    if (mOnCancelListener.confirm(this, inputContent)) {
                        return;
                    }
                }
                dismiss();
                break;
            case R.id.tv_dialog_input_right:
                String inputContent = mEtContent.getText().toString();
                // Empty input passes when mNeedNotice is false; otherwise an empty field only
                // reveals the notice and the popup stays open.
                if (!mNeedNotice || !TextUtils.isEmpty(inputContent)) {
                    mTvNotice.setVisibility(GONE);
                    // The notice is hidden before check runs, so a listener can show it again with
                    // its own text; dismissal happens only when no listener is set or check
                    // returns false.
                    if (mOnCheckListener == null || !mOnCheckListener.check(this, mTvNotice, inputContent)) {
                        dismiss();
                    }
                } else {
                    mTvNotice.setVisibility(VISIBLE);
                }
                break;
        }
    }


    /**
     * Collects options through setters and creates the popup only in show(), so each show() builds
     * a fresh DefInputPopup from the current values.
     */
    public static class Builder {
        private final Context         mContext;
        private       boolean         mNeedNotice;
        private       OnCheckListener mOnCheckListener;
        private       OnConfirmListener mOnCancelListener;
        private String                mTitleStr;
        private String                mContentStr;
        private String                mContentHint;
        /**
         * Unlike the popup's -1 default, this makes every Builder-made popup set a plain-text
         * input type unless setInputType overrides it.
         */
        private int                   mInputType            = InputType.TYPE_CLASS_TEXT;
        private int                   mInputMaxLength       = -1;
        private boolean               mHideCancel  ;
        private String                leftText;
        private String                rightText;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * This and setRightText return nothing, unlike the other setters, so they must be called
         * as separate statements rather than in a chain.
         */
        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }


        public Builder setNeedNotice(boolean needNotice) {
            mNeedNotice = needNotice;
            return this;
        }

        public Builder setOnCheckListener(OnCheckListener onCheckListener) {
            mOnCheckListener = onCheckListener;
            return this;
        }

        public Builder setOnCancelListener(OnConfirmListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setTitle(String titleStr) {
            mTitleStr = titleStr;
            return this;
        }

        public Builder setContent(String contentStr) {
            mContentStr = contentStr;
            return this;
        }

        public Builder setContentHint(String contentHint) {
            mContentHint = contentHint;
            return this;
        }

        public Builder setInputType(int inputType) {
            mInputType = inputType;
            return this;
        }

        public Builder setInputMaxLength(int inputMaxLength) {
            mInputMaxLength = inputMaxLength;
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            mHideCancel = hideCancel;
            return this;
        }

        /**
         * Applies getPopup's settings and shows at once; nothing is returned, so the caller has no
         * handle to dismiss it from outside.
         */
        public void show() {
            DialogHelper.getPopup(mContext)
                    .asCustom(new DefInputPopup(mContext, mNeedNotice, mOnCheckListener, mOnCancelListener, mTitleStr, mContentStr, mContentHint, mInputType, mInputMaxLength, mHideCancel, leftText, rightText))
                    .show();
        }
    }
}
