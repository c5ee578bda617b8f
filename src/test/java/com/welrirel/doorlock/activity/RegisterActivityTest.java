package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.github.cirno_poi.verifyedittextlibrary.VerifyEditText;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registering from the login screen: phone, SMS code, password, then the new account logs in. */
public class RegisterActivityTest extends NetTestBase {

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_register_mobile)).setText("13900000007");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            register.findViewById(R.id.tv_register_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            idleUntil(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        } finally {
            System.setOut(console);
        }
        Matcher sms = Pattern.compile("SMS code for 13900000007: (\\d{4})").matcher(printed.toString());
        assertTrue(sms.find());

        ShadowActivity.IntentForResult codeStep = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(102, codeStep.requestCode);
        assertEquals(0, codeStep.intent.getIntExtra("opt", -1));
        InputAuthCodeActivity code = Robolectric.buildActivity(InputAuthCodeActivity.class, codeStep.intent).setup().get();
        VerifyEditText cells = code.findViewById(R.id.et_auth_code);
        for (int i = 0; i < 4; i++) {
            ((EditText) cells.getChildAt(i)).setText(sms.group(1).substring(i, i + 1));
        }

        ShadowActivity.IntentForResult pwdStep = shadowOf(code).getNextStartedActivityForResult();
        final SetPasswordActivity setPwd = Robolectric.buildActivity(SetPasswordActivity.class, pwdStep.intent).setup().get();
        ((EditText) setPwd.findViewById(R.id.et_password)).setText("654321");
        ((EditText) setPwd.findViewById(R.id.et_confirm_password)).setText("654321");
        setPwd.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> setPwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());

        shadowOf(code).receiveResult(pwdStep.intent, Activity.RESULT_OK, new Intent());
        assertTrue(code.isFinishing());
        shadowOf(register).receiveResult(codeStep.intent, Activity.RESULT_OK, new Intent());
        assertTrue(register.isFinishing());

        login("13900000007", "654321");
    }
}
