/*
 * Tests the temporary password screen against the backend that NetTestBase provides. Each test
 * selects an account and device, opens the screen, and either answers its admin password popup or
 * relies on a password already saved for the device. serverPassword asks the backend directly, so
 * the shown value can be compared with the server's. The password can roll over between two reads,
 * so a shown value passes if it matches the read taken before the fetch or the one taken after.
 * Setting BASE_URL to a closed loopback port makes later requests fail.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.TempPwdDto;
import com.welrirel.doorlock.net.request.GetTempPasswordRequest;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The temporary password: the admin password prompt, the fetch, its time, share and copy. */
public class TempPwdActivityTest extends NetTestBase {

    /** The server's temporary password now; it changes every ten minutes. */
    private String serverPassword(String adminPwd, String role) {
        // Constructing the request is what sends it, and reply serves as both the success and
        // error callback. parse then yields the body decoded into the typed DTO, and the password
        // comes from its data.
        Reply reply = reply();
        new GetTempPasswordRequest(adminPwd, role, reply, reply);
        return reply.parse(new TypeReference<ResponseBaseDto<TempPwdDto>>() {
        }).getData().getPwdVal();
    }

    @Test
    public void theAdminPasswordFetchesATemporaryPasswordWithItsTimeToShareAndCopy() throws Exception {
        selectDevice("13800000001", "D10001");
        TempPwdActivity screen = open(TempPwdActivity.class);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        // A five-digit answer is refused locally with the length toast. While no password is
        // shown, share and copy refuse with the same prompt: no chooser is started and the
        // clipboard stays empty.
        answerPopup("12345");
        assertEquals("密码长度不足6位", toast());
        click(screen.findViewById(R.id.ly_message_share));
        assertEquals("请先获取临时密码", toast());
        click(screen.findViewById(R.id.ly_copy_share));
        assertEquals("请先获取临时密码", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(clipboard.hasPrimaryClip());

        // Whole seconds since the epoch taken before and after the fetch bracket the build time
        // that the screen stores.
        long before = System.currentTimeMillis() / 1000;
        // Read before the fetch, so that a rollover during the fetch still leaves one of the two
        // reads equal to the shown value.
        String windowBefore = serverPassword("12345678", "1");
        click(screen.findViewById(R.id.password_modification));
        answerPopup("12345678");
        idleUntil(() -> !text(screen, R.id.tv_remote_pwd_value).isEmpty());
        long after = System.currentTimeMillis() / 1000;
        String password = text(screen, R.id.tv_remote_pwd_value);
        assertTrue(password, password.equals(windowBefore) || password.equals(serverPassword("12345678", "1")));
        // The build time is saved in seconds under Temporary_password_time in the SN2023110001
        // preferences, and 0 means it is absent. It is multiplied by 1000 back into milliseconds
        // and shown to the minute after the 生成时间： prefix.
        int built = app.getSharedPreferences("SN2023110001", Context.MODE_PRIVATE).getInt("Temporary_password_time", 0);
        assertTrue(before <= built && built <= after);
        assertEquals("生成时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(built * 1000L)),
                text(screen, R.id.tv_build_remote_pwd_time));

        // Share starts a chooser whose wrapped intent carries the password as EXTRA_TEXT. Copy
        // puts the same text into the clipboard's first item and shows the 复制成功 toast.
        click(screen.findViewById(R.id.ly_message_share));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(password, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(screen.findViewById(R.id.ly_copy_share));
        assertEquals("复制成功", toast());
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSavedPasswordFetchesAtOnceWithTheFaceLocksRole() throws Exception {
        selectDevice("13800000001", "D10002");
        // With a password already saved under Temporary_password, the screen fetches on open with
        // role "2" and shows no popup, which the null latest dialog confirms.
        app.getSharedPreferences("SN2024030002", Context.MODE_PRIVATE).edit().putString("Temporary_password", "87654321").commit();
        String windowBefore = serverPassword("87654321", "2");

        TempPwdActivity screen = open(TempPwdActivity.class);

        idleUntil(() -> !text(screen, R.id.tv_remote_pwd_value).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        String password = text(screen, R.id.tv_remote_pwd_value);
        assertTrue(password, password.equals(windowBefore) || password.equals(serverPassword("87654321", "2")));
    }

    @Test
    public void aFetchThatCannotReachTheServerSaysSo() throws Exception {
        selectDevice("13800000001", "D10001");
        TempPwdActivity screen = open(TempPwdActivity.class);
        // Changed after the screen opened, so only the fetch goes to port 1 on loopback. The
        // connection fails, the failure toast appears and the value stays empty.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        answerPopup("12345678");
        awaitToast("临时密码获取失败");
        assertEquals("", text(screen, R.id.tv_remote_pwd_value));
    }
}
