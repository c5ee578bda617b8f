/*
 * Connects DefInputPopup's annotated fields and its click handler to views found in a source view,
 * and undoes that link in unbind. The constructor resolves each required id, failing if a view is
 * missing or has the wrong type, and routes both button clicks through debouncing listeners to
 * onViewClicked. ButterKnife.bind in DefInputPopup.onCreate reaches this class.
 */
package com.welrirel.doorlock.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class DefInputPopup_ViewBinding implements Unbinder {
  private DefInputPopup target;

  private View viewLeft;

  private View viewRight;

  public DefInputPopup_ViewBinding(DefInputPopup target) {
    // The popup itself serves as the view tree searched for ids.
    this(target, target);
  }

  public DefInputPopup_ViewBinding(final DefInputPopup target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_input_title, "field 'mTvTitle'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_dialog_input_content, "field 'mEtContent'", EditText.class);
    // Kept as viewLeft so unbind can remove the listener attached just below.
    view = Utils.findRequiredView(source, R.id.tv_dialog_input_left, "field 'mTvLeft' and method 'onViewClicked'");
    target.mTvLeft = Utils.castView(view, R.id.tv_dialog_input_left, "field 'mTvLeft'", TextView.class);
    viewLeft = view;
    // Debouncing ignores rapid repeat taps, so a double tap does not confirm or dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mViewSplit = Utils.findRequiredView(source, R.id.view_dialog_input_split, "field 'mViewSplit'");
    view = Utils.findRequiredView(source, R.id.tv_dialog_input_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_dialog_input_right, "field 'mTvRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_dialog_input_notice, "field 'mTvNotice'", TextView.class);
  }

  @Override
  public void unbind() {
    DefInputPopup target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtContent = null;
    target.mTvLeft = null;
    target.mViewSplit = null;
    target.mTvRight = null;
    target.mTvNotice = null;

    // Clearing the listeners stops later taps from calling into the unbound popup.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
