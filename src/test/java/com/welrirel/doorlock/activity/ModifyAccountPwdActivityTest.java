/*
 * Drives the password-change screen through Robolectric against the test server that NetTestBase
 * sets up. fill types all three fields and then taps submit, so each call is one full submission.
 * The first test checks that each eye icon switches its field between visible and hidden password
 * input. It then submits a wrong old password, then a correct one, and checks that the change
 * alters which password logs in. The second test submits bad input without logging in and expects
 * the local checks to reject it in field order.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the account password: visibility toggles, local checks, the server's answer. */
public class ModifyAccountPwdActivityTest extends NetTestBase {

    private static void fill(Activity modify, String old, String pwd, String confirm) {
        type(modify, R.id.et_old_pwd, old);
        type(modify, R.id.et_new_pwd, pwd);
        type(modify, R.id.et_confirm_pwd, confirm);
        click(modify, R.id.tv_modify_pwd_sumbit);
    }

    @Test
    public void changeThePasswordThenTheNewOneLogsIn() throws Exception {
        login("13800000001", "123456");
        final ModifyAccountPwdActivity modify = Robolectric.buildActivity(ModifyAccountPwdActivity.class).setup().get();
        // This is the input type each field must return to after a second tap. Each pair below is
        // an icon id followed by the id of the field it controls.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int[][] toggles = {{R.id.iv_old_pwd_visible, R.id.et_old_pwd}, {R.id.iv_new_pwd_visible, R.id.et_new_pwd},
                {R.id.iv_confirm_pwd_visible, R.id.et_confirm_pwd}};
        for (int[] toggle : toggles) {
            EditText field = modify.findViewById(toggle[1]);
            field.setText("abcdef");
            click(modify, toggle[0]);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
            // A selection end of 6 is the length of "abcdef", so switching the input type must
            // leave the cursor at the end of the text.
            assertEquals(6, field.getSelectionEnd());
            click(modify, toggle[0]);
            assertEquals(hidden, field.getInputType());
        }

        fill(modify, "1234567", "654321", "654321");
        // The server answers asynchronously, so the test waits for the toast. A wrong old password
        // must keep the screen open.
        idleUntil(() -> "old password is wrong".equals(toast()));
        assertFalse(modify.isFinishing());
        fill(modify, "123456", "654321", "654321");
        idleUntil(modify::isFinishing);
        assertEquals(str(R.string.str_modify_pwd_succ), toast());

        login("13800000001", "654321");
        // Once the password has changed, the test expects the old one to give login code 1. The
        // last login shows that the second account is not affected.
        assertEquals(1, loginCode("13800000001", "123456"));
        login("13800000002", "123456");
    }

    @Test
    public void checksRunInOrder() {
        final ModifyAccountPwdActivity modify = Robolectric.buildActivity(ModifyAccountPwdActivity.class).setup().get();
        // Each submission is rejected for its earliest failing field, so the expected toasts prove
        // the order of checks: empty old password, five-character new password, empty confirm
        // field, then a mismatch that differs only in letter case.
        fill(modify, "", "1", "2");
        assertEquals(str(R.string.str_old_pwd_len_not_enough), toast());
        fill(modify, "123456", "12345", "2");
        assertEquals(str(R.string.str_pwd_pwd_len_not_enough), toast());
        fill(modify, "123456", "654321", "");
        assertEquals(str(R.string.str_confirm_pwd_len_not_enough), toast());
        fill(modify, "123456", "abcdef", "abcdeG");
        assertEquals(str(R.string.str_confirm_password_no_same), toast());
        assertFalse(modify.isFinishing());
    }
}
