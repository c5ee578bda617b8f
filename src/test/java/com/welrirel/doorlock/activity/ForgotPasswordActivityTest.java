/*
 * Resets a forgotten password with an SMS code reached from the login screen's link, then checks
 * that the new password logs in and the old one does not. It also checks that the inputs are
 * validated in a fixed order with only the first failure reported, and that the resend button
 * counts down from 60 seconds. Failure cases cover a wrong code, an unreachable server, and
 * leaving the screen mid-countdown. server.smsCode reads the code the backend issued, so the test
 * can type the right code or one certain to be wrong.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Resetting a forgotten password with an SMS code, from the login screen's link. */
public class ForgotPasswordActivityTest extends NetTestBase {

    /**
     * Types all four fields and then presses OK, so each call runs the whole validation again.
     */
    private static void fill(Activity forgot, String phone, String pwd, String confirm, String code) {
        type(forgot, R.id.et_fogotmobile, phone);
        type(forgot, R.id.et_password, pwd);
        type(forgot, R.id.et_confirm_password, confirm);
        type(forgot, R.id.et_auth_code, code);
        click(forgot, R.id.btn_ok);
    }

    @Test
    public void resetWithTheSmsCodeThenTheNewPasswordLogsIn() throws Exception {
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        click(login, R.id.tv_fogot_pwd);
        final ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        TextView send = forgot.findViewById(R.id.tv_send_sms_fogotpwd);
        type(forgot, R.id.et_fogotmobile, "13800000001");
        click(forgot, R.id.tv_send_sms_fogotpwd);
        // Sending disables the button at once and starts its label at 60 seconds.
        assertFalse(send.isEnabled());
        assertEquals(str(R.string.str_get_authcode_agin, 60), send.getText().toString());
        idleUntil(() -> str(R.string.str_authcode_send_succ).equals(toast()));

        // The code the backend issued to this phone number.
        String sms = server.smsCode("13800000001");
        fill(forgot, "13800000001", "654321", "654321", sms);
        // A successful reset finishes the screen with RESULT_OK.
        idleUntil(forgot::isFinishing);
        assertEquals(str(R.string.str_modify_succ), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());

        login("13800000001", "654321");
        // The old password is now refused with code 1, while the other account still logs in
        // unchanged.
        assertEquals(1, loginCode("13800000001", "123456"));
        login("13800000002", "123456");
    }

    @Test
    public void checksRunInOrderAndTheCountdownEnds() throws Exception {
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TextView send = forgot.findViewById(R.id.tv_send_sms_fogotpwd);
        // A ten-digit number starting with 2 fails the format check, and the button stays enabled.
        type(forgot, R.id.et_fogotmobile, "2380000000");
        click(forgot, R.id.tv_send_sms_fogotpwd);
        assertEquals(str(R.string.str_phone_number_error), toast());
        assertTrue(send.isEnabled());

        // each input fails its own check and every later one: only the first is told
        fill(forgot, "", "1", "2", "3");
        // For example, ("", "1", "2", "3") fails every check, yet only the empty-phone message is
        // shown.
        assertEquals(str(R.string.str_phone_number_not_enough), toast());
        fill(forgot, "2380000000", "1", "2", "3");
        assertEquals(str(R.string.str_phone_number_error), toast());
        fill(forgot, "13800000002", "1", "2", "3");
        assertEquals(str(R.string.str_password_at_least_six), toast());
        fill(forgot, "13800000002", "654321", "2", "3");
        assertEquals(str(R.string.str_confirm_password_at_least_six), toast());
        fill(forgot, "13800000002", "654321", "654322", "3");
        assertEquals(str(R.string.str_confirm_password_no_same), toast());
        fill(forgot, "13800000002", "654321", "654321", "123");
        assertEquals(str(R.string.str_authcode_input_error), toast());

        click(forgot, R.id.tv_send_sms_fogotpwd);
        idleUntil(() -> str(R.string.str_authcode_send_succ).equals(toast()));
        // Picks a code that differs from the issued one: "0000", or "1111" if "0000" was issued.
        String wrong = "0000".equals(server.smsCode("13800000002")) ? "1111" : "0000";
        fill(forgot, "13800000002", "654321", "654321", wrong);
        idleUntil(() -> str(R.string.str_modify_failed).equals(toast()));
        assertFalse(forgot.isFinishing());
        // The failed reset left this account's password unchanged.
        login("13800000002", "123456");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After a further 30 seconds the countdown reads 30.
        assertEquals(str(R.string.str_get_authcode_agin, 30), send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After 61 more seconds the countdown has ended, the button is enabled again, and its text
        // is restored.
        assertTrue(send.isEnabled());
        assertEquals(str(R.string.str_get_auth_code), send.getText().toString());
    }

    @Test
    public void anUnreachableServerIsToldAndLeavingEndsTheCountdown() throws Exception {
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        final ForgotPasswordActivity forgot = screen.get();
        // The address is broken before submitting, so the reset request cannot reach a server.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        fill(forgot, "13800000002", "654321", "654321", "1234");
        idleUntil(() -> str(R.string.str_modify_failed).equals(toast()));
        assertFalse(forgot.isFinishing());

        TextView send = forgot.findViewById(R.id.tv_send_sms_fogotpwd);
        click(forgot, R.id.tv_send_sms_fogotpwd);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the screen is destroyed, 61 seconds pass and the label still reads 60, so the
        // countdown stopped once the screen was gone.
        assertEquals(str(R.string.str_get_authcode_agin, 60), send.getText().toString());
    }
}
