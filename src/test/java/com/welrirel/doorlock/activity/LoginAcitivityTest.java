/*
 * Walks the sign-up and login screens under Robolectric. Registration runs from the register
 * screen through code entry to password setting, each step started for a result. The results are
 * fed back by hand so every step can finish, and login with the new account then stores its
 * password and user ID in the Login preferences. Other tests cover the agreement check, a short
 * number, a wrong password, an already registered number, the show-password toggle, mismatched new
 * passwords and an unreachable server.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Registering from the login screen's link, and the login screen's own checks. */
public class LoginAcitivityTest extends NetTestBase {

    /**
     * Fills both fields and ticks the agreement box before pressing login, so only the phone and
     * password checks remain; it returns the same screen.
     */
    private static LoginAcitivity logIn(LoginAcitivity login, String phone, String pwd) {
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_login_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.ck_select_protocal)).setChecked(true);
        click(login, R.id.ly_login);
        return login;
    }

    @Test
    public void registerFromTheLoginLinkThenLogIn() throws Exception {
        final LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        click(login, R.id.tv_register);
        final RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_register_mobile, "13900000009");
        click(register, R.id.tv_register_next);
        // Both the started code step and the code-sent toast are awaited, since the SMS request
        // completes asynchronously.
        idleUntil(() -> shadowOf(register).peekNextStartedActivityForResult() != null
                && str(R.string.str_authcode_send_succ).equals(toast()));

        ShadowActivity.IntentForResult codeStep = shadowOf(register).getNextStartedActivityForResult();
        InputAuthCodeActivity code = Robolectric.buildActivity(InputAuthCodeActivity.class, codeStep.intent).setup().get();
        assertEquals(str(R.string.str_sms_code_sended, "13900000009"),
                text(code, R.id.tv_authcode_sended_mobile));
        VerifyEditText cells = code.findViewById(R.id.et_auth_code);
        // The test server exposes the code it issued for this number; typing one digit into each
        // of the four cells completes entry and starts the password step with no button press.
        String sms = server.smsCode("13900000009");
        for (int i = 0; i < 4; i++) {
            ((EditText) cells.getChildAt(i)).setText(sms.substring(i, i + 1));
        }

        ShadowActivity.IntentForResult pwdStep = shadowOf(code).getNextStartedActivityForResult();
        final SetPasswordActivity setPwd = Robolectric.buildActivity(SetPasswordActivity.class, pwdStep.intent).setup().get();
        // A five-character password is refused as too short before the confirm field matters.
        type(setPwd, R.id.et_password, "12345");
        click(setPwd, R.id.btn_register);
        assertEquals(str(R.string.str_password_at_least_six), toast());
        type(setPwd, R.id.et_password, "654321");
        type(setPwd, R.id.et_confirm_password, "654321");
        click(setPwd, R.id.btn_register);
        idleUntil(setPwd::isFinishing);
        assertEquals(str(R.string.str_register_succ), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());
        // Results are delivered innermost first: the code screen gets the password step's OK, then
        // the register screen gets the code step's OK, and both finish.
        shadowOf(code).receiveResult(pwdStep.intent, Activity.RESULT_OK, new Intent());
        shadowOf(register).receiveResult(codeStep.intent, Activity.RESULT_OK, new Intent());
        assertEquals(true, code.isFinishing() && register.isFinishing());

        logIn(login, "13900000009", "654321");
        idleUntil(login::isFinishing);
        // Login finishes the screen and starts the main screen; the new account is stored with
        // user ID 10003, the next one after the second seeded account's 10002.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences sp = login.getSharedPreferences("Login", 0);
        assertEquals("654321", sp.getString("pwd", null));
        assertEquals("10003", sp.getString("user_id", null));
    }

    @Test
    public void refusedInputsAndATakenPhoneNumber() throws Exception {
        final LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        type(login, R.id.et_login_account, "13800000002");
        type(login, R.id.et_login_pwd, "123456");
        // Without the agreement box ticked, login is refused before the phone length is checked.
        click(login, R.id.ly_login);
        assertEquals(str(R.string.str_agreement_policy), toast());
        // Seven digits fail the length check.
        logIn(login, "1380000", "123456");
        assertEquals(str(R.string.str_phone_len_not_enough), toast());

        // A wrong password leaves the screen open and stores no token.
        logIn(login, "13800000002", "1234567");
        idleUntil(() -> "wrong phone number or password".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(login.getSharedPreferences("Login", 0).getString("token", null));

        // the second seeded account's number cannot be registered again
        Intent intent = new Intent(login, SetPasswordActivity.class).putExtra("mobile", "13800000002").putExtra("code", "0000").putExtra("opt", 0);
        // opt 0 selects registration; the taken number gets the register-failed toast and keeps
        // the screen open, while opt 1 in the last test reports failures with the modify-failed
        // toast.
        final SetPasswordActivity setPwd = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        type(setPwd, R.id.et_password, "654321");
        type(setPwd, R.id.et_confirm_password, "654321");
        click(setPwd, R.id.btn_register);
        idleUntil(() -> str(R.string.str_register_failed).equals(toast()));
        assertFalse(setPwd.isFinishing());
        logIn(login, "13800000002", "123456");
        idleUntil(login::isFinishing);
        assertEquals("10002", login.getSharedPreferences("Login", 0).getString("user_id", null));
    }

    @Test
    public void theEyeShowsTextAndAnUnreachableServerIsTold() throws Exception {
        final LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        click(login, R.id.iv_login_pwd_visible);
        // The eye switches the password field to visible text input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.et_login_pwd)).getInputType());
        Constant.BASE_URL = "http://127.0.0.1:1/";
        logIn(login, "13800000001", "123456");
        // The unreachable base URL makes login end in the login-failed toast with the screen still
        // open.
        idleUntil(() -> str(R.string.str_login_failed).equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void newPasswordMustBeGivenTwiceTheSame() throws Exception {
        Intent intent = new Intent(app, SetPasswordActivity.class).putExtra("mobile", "13800000001").putExtra("code", "0000").putExtra("opt", 1);
        final SetPasswordActivity setPwd = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        // Only the confirm field is filled, so the empty first field is refused as too short.
        type(setPwd, R.id.et_confirm_password, "654321");
        click(setPwd, R.id.btn_register);
        assertEquals(str(R.string.str_password_at_least_six), toast());
        // 654322 against 654321 differ in one digit, which gives the mismatch toast.
        type(setPwd, R.id.et_password, "654322");
        click(setPwd, R.id.btn_register);
        assertEquals(str(R.string.str_confirm_password_no_same), toast());
        // With matching fields the request is sent and fails against the unreachable address,
        // ending in the modify-failed toast.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        type(setPwd, R.id.et_password, "654321");
        click(setPwd, R.id.btn_register);
        idleUntil(() -> str(R.string.str_modify_failed).equals(toast()));
        assertFalse(setPwd.isFinishing());
    }
}
