package com.welrirel.doorlock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welrirel.doorlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DialogHelper's confirm dialogs: the right button confirms and closes, null keeps the label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmPopupTest {

    @Test
    public void rightButtonConfirmsThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        BasePopupView popup = new XPopup.Builder(activity).asCustom(new ConfirmPopup(activity)
                .setTitleContent("title", "delete?", null)
                .setRightStr("yes")
                .setLeftStr(null)
                .setListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmed[0]++;
                    }
                }, null));
        popup.show();

        TextView left = popup.findViewById(R.id.tv_confirm_popup_left);
        TextView right = popup.findViewById(R.id.tv_confirm_popup_right);
        assertEquals(activity.getString(R.string.str_cancel), left.getText().toString());
        assertEquals("yes", right.getText().toString());
        assertTrue(popup.isShow());

        right.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(popup.isShow());
    }
}
