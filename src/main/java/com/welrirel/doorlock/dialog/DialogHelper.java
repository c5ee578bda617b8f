/*
 * Static factory methods for the app's popups, all built on XPopup.Builder. The getChoseDialog
 * overloads create a ConfirmPopup with title, content, button texts, an optional hidden cancel
 * button and listeners, and return it unshown so the caller decides when to call show(); the int
 * overloads first turn resource ids into strings via ResHelper.getString. getListChoiceDialog
 * wraps a BottomListDialog, showInput starts a DefInputPopup.Builder, and getPopup supplies the
 * shared configuration that DefInputPopup.Builder.show uses.
 */
package com.welrirel.doorlock.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.welrirel.doorlock.bean.DialogChoiceBean;
import com.welrirel.doorlock.view.BottomListDialog;
import com.welrirel.doorlock.weight.utils.ResHelper;

import java.util.List;

public class DialogHelper {
    /**
     * Callback passed to BottomListDialog; it is distinct from XPopup's OnConfirmListener, which
     * the getChoseDialog overloads name in full.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Passes null as the cancel listener, so only confirmation is reported.
     */
    public static BasePopupView getChoseDialog(Context context, String title, String content, String rightStr, String leftStr, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        return new XPopup.Builder(context)
                .asCustom(new ConfirmPopup(context)
                        .setTitleContent(title,content,null)
                        .setRightStr(rightStr)
                        .setLeftStr(leftStr)
                        .setListener(confirmListener, null));
    }

    /**
     * The only overload that forwards a cancel listener to ConfirmPopup.
     */
    public static BasePopupView getChoseDialog(Context context, String title, String content, String rightStr, String leftStr, boolean hideCancel, OnCancelListener cancelListener, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        return new XPopup.Builder(context)
                .asCustom(new ConfirmPopup(context)
                        .setTitleContent(title,content,null)
                        .setRightStr(rightStr)
                        .setLeftStr(leftStr)
                        .hideCancelBtn(hideCancel)
                        .setListener(confirmListener, cancelListener));
    }

    public static BasePopupView getChoseDialog(Context context, String title, String content, String rightStr, String leftStr, boolean hideCancel, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        return new XPopup.Builder(context)
                .asCustom(new ConfirmPopup(context)
                        .setTitleContent(title,content,null)
                        .setRightStr(rightStr)
                        .setLeftStr(leftStr)
                        .hideCancelBtn(hideCancel)
                        .setListener(confirmListener, null));
    }

    public static BasePopupView getChoseDialog(Context context, String title, String content, String rightStr, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        // Delegates with leftStr set to null.
        return getChoseDialog(context, title, content, rightStr, null, confirmListener);
    }

    public static BasePopupView getChoseDialog(Context context, int title, int content, int rightStr, int leftStr, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        // Each id is resolved before delegating, so all four must be string resource ids.
        return getChoseDialog(context, ResHelper.getString(title), ResHelper.getString(content), ResHelper.getString(rightStr), ResHelper.getString(leftStr), confirmListener);
    }

    public static BasePopupView getChoseDialog(Context context, int title, int content, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        // Passes null for both button texts.
        return getChoseDialog(context, ResHelper.getString(title), ResHelper.getString(content), null, null, confirmListener);
    }
    /**
     * Unlike the other String overloads, this one never calls setLeftStr.
     */
    public static BasePopupView getChoseDialog(Context context, String title, String content, String rightStr,boolean  hideCancel, com.lxj.xpopup.interfaces.OnConfirmListener confirmListener) {
        return new XPopup.Builder(context)
                .asCustom(new ConfirmPopup(context)
                        .setTitleContent(title,content,null)
                        .setRightStr(rightStr)
                        .hideCancelBtn(hideCancel)
                        .setListener(confirmListener, null));
    }

    /**
     * All arguments go straight to BottomListDialog's constructor, and the popup is returned
     * unshown.
     */
    public static BasePopupView getListChoiceDialog(Context context, String title, List<DialogChoiceBean> choiceBeans, boolean isTwoLevel, AdapterView.OnItemClickListener onItemClickListener, boolean hasLiner, OnConfirmListener onConfirmListener) {
        return new XPopup.Builder(context)
                .asCustom(new BottomListDialog(context, title, choiceBeans, isTwoLevel, onItemClickListener, hasLiner, onConfirmListener));
    }

    public static DefInputPopup.Builder showInput(Activity activity) {
        return new DefInputPopup.Builder(activity);
    }
    /**
     * Fragment.getContext() returns null while the fragment is not attached, so call this only
     * while it is attached.
     */
    public static DefInputPopup.Builder showInput(Fragment fragment) {
        return new DefInputPopup.Builder(fragment.getContext());
    }

    /**
     * Disables drag, opens the soft keyboard when shown and moves the popup up to stay above it,
     * which suits popups holding an input field.
     */
    public static XPopup.Builder getPopup(Context context){
        XPopup.Builder builder = new XPopup.Builder(context);
        return builder.enableDrag(false).autoOpenSoftInput(true)
                .moveUpToKeyboard(true);
    }
    // bgColor is not applied to the popup.
    public static XPopup.Builder getPopup(Context context, int bgColor){
        XPopup.Builder builder = new XPopup.Builder(context);
        return builder.enableDrag(false).autoOpenSoftInput(true)
                .moveUpToKeyboard(true);

    }
}
