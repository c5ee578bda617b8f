/*
 * Builds a title-less wait dialog entirely in code: a spinner with optional text beside it, laid
 * out in a padded horizontal row.
 */
package com.welrirel.doorlock.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wait dialogs.
 */
public class DialogUtils {

    /**
     * Shows the same dialog with only the spinner and no text.
     */
    public static Dialog showProgress(Activity activity) {
        return showProgress(activity, null);
    }

    /**
     * Shows a spinner with msg beside it (no text when msg is empty) and returns the shown dialog.
     * Back closes it; a touch outside does not.
     */
    public static Dialog showProgress(Activity activity, String msg) {
        // Converts 16 dp to pixels for the current screen, for example 32 px at density 2; the
        // value is used as the outer padding and as the gap before the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = new TextView(activity);
            textView.setText(msg);
            textView.setPadding(padding, 0, 0, 0);
            layout.addView(textView);
        }

        Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown here, so callers receive a visible dialog and must dismiss it
        // themselves.
        dialog.show();
        return dialog;
    }
}
