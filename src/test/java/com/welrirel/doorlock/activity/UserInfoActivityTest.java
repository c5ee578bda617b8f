/*
 * Tests the personal info screen as it is reached from MineFragment, hosted in a bare
 * FragmentActivity. openFromMineTab signs in, waits until the tab has cached the user info, taps
 * the personal info row and builds the UserInfoActivity that the tap started. chooseAvatar drives
 * the bottom-list dialog and hands the screen a picked image as an activity result. serverUserInfo
 * reads the backend directly, so saved avatar and nickname changes can be checked there and not
 * only on screen. Other tests cover a refused upload, logging out through the confirm popup, and
 * renaming with no cached info and then with the server unreachable.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.TypeReference;
import com.lzy.imagepicker.bean.ImageItem;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.fragment.MineFragment;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.request.GetUserInfoRequest;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The personal info screen, opened from the Mine tab: avatar, nickname, log out. */
public class UserInfoActivityTest extends NetTestBase {
    /**
     * Kept as a field so a test can still read the Mine tab's name view after a change made on the
     * info screen.
     */
    private FragmentActivity host;

    private UserInfoActivity openFromMineTab(String phone) throws Exception {
        signIn(phone);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Waits for the tab's user info request to fill the cache before the row is tapped.
        idleUntil(() -> CacherManager.getInstance().getUserInfoDto() != null);
        click(host, R.id.rl_personal_info);
        // Builds the activity from the intent the host's tap started.
        return next(host, UserInfoActivity.class);
    }

    private UserInfoDto serverUserInfo() {
        Reply reply = reply();
        new GetUserInfoRequest(reply, reply);
        return reply.parse(new TypeReference<ResponseBaseDto<UserInfoDto>>() {
        }).getData();
    }

    /** Taps the avatar, picks from the album and hands the screen a new picture. */
    private static void chooseAvatar(UserInfoActivity info) throws Exception {
        click(info, R.id.iv_user_info_head_img);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_list);
        // Position 1 in the bottom list is the album choice. The screen must start the picker with
        // request code 1 and TAKE set to false.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertFalse(pick.intent.getBooleanExtra("TAKE", true));
        File image = new File(info.getCacheDir(), "head.jpg");
        // A small real file is written so the picked path exists when the screen uploads it.
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picked items come back as an ArrayList of ImageItem under extra_result_items.
        shadowOf(info).receiveResult(pick.intent, 1004, new Intent().putExtra("extra_result_items", items));
    }

    @Test
    public void newAvatarAndNickname() throws Exception {
        UserInfoActivity info = openFromMineTab("13800000002");
        assertEquals("13800000002", text(info, R.id.tv_mobile));
        assertEquals("Bob", text(info, R.id.tv_nick_name));

        chooseAvatar(info);
        idleUntil(() -> str(R.string.str_upload_succd).equals(toast()));
        // The saved head URL is BASE_URL plus the userIcon path and keeps the picked file's name
        // head.jpg. It must match in both the cache and the backend.
        String url = Constant.BASE_URL + "userIcon/GK301/10002/head.jpg";
        assertEquals(url, CacherManager.getInstance().getUserInfoDto().getHeadUrl());
        assertEquals(url, serverUserInfo().getHeadUrl());

        click(info, R.id.tv_nick_name);
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText input = popup.findViewById(R.id.et_dialog_input_content);
        assertEquals("Bob", input.getText().toString());
        // An empty nickname is refused with the str_confirm toast and the popup closes without
        // sending anything.
        input.setText("");
        popup.findViewById(R.id.tv_dialog_input_right).performClick();
        assertEquals(str(R.string.str_confirm), toast());
        assertFalse(popup.isShowing());
        click(info, R.id.tv_nick_name);
        popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_dialog_input_content)).setText("Bobby");
        popup.findViewById(R.id.tv_dialog_input_right).performClick();
        idleUntil(() -> str(R.string.str_modify_succ).equals(toast()));
        assertEquals("Bobby", text(info, R.id.tv_nick_name));
        // The rename also reaches the Mine tab still hosted in host.
        assertEquals("Bobby", text(host, R.id.tv_user_name));
        assertEquals("Bobby", serverUserInfo().getNickname());
        // Switching to the other account shows the rename touched only Bob's record.
        login("13800000001", "123456");
        assertEquals("Alice", serverUserInfo().getNickname());
    }

    @Test
    public void aRefusedUploadKeepsTheAvatar() throws Exception {
        // Uploads are sent to a refused/ path on the backend. The failure appears only as a log
        // line under tag doorlock starting with 图片提交失败, and the server's head URL stays as it was.
        System.setProperty("doorlock.upload", Constant.BASE_URL + "refused/");
        UserInfoActivity info = openFromMineTab("13800000002");
        String before = serverUserInfo().getHeadUrl();

        chooseAvatar(info);

        idleUntil(() -> ShadowLog.getLogsForTag("doorlock").stream().anyMatch(log -> log.msg.startsWith("图片提交失败")));
        assertEquals(before, serverUserInfo().getHeadUrl());
        assertNotEquals(str(R.string.str_upload_succd), toast());
    }

    @Test
    public void logOutAfterTheConfirmPopup() throws Exception {
        UserInfoActivity info = openFromMineTab("13800000001");
        // Stores a full login so the log-out can be seen to remove the token while keeping the
        // phone number.
        info.getSharedPreferences("Login", 0).edit().putString("phone", "13800000001").putString("pwd", "123456")
                .putString("token", GeekApplication.getInstance().getToken()).commit();
        click(info, R.id.tv_loginout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.str_login_out_confirm), ((TextView) confirm.findViewById(R.id.tv_confirm_popup_content)).getText().toString());
        // The left button cancels and leaves the screen open. The right one confirms the log-out.
        confirm.findViewById(R.id.tv_confirm_popup_left).performClick();
        assertFalse(info.isFinishing());

        click(info, R.id.tv_loginout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_right).performClick();
        assertTrue(info.isFinishing());
        Intent next = shadowOf(info).peekNextStartedActivity();
        // The login screen is started as a new task that clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        LoginAcitivity login = next(info, LoginAcitivity.class);
        assertEquals("13800000001", text(login, R.id.et_login_account));
        assertEquals("", text(login, R.id.et_login_pwd));
        // The token is gone from both the Login preferences and the application, while the account
        // field keeps the number.
        assertNull(login.getSharedPreferences("Login", 0).getString("token", null));
        assertNull(GeekApplication.getInstance().getToken());
    }

    private static void rename(UserInfoActivity info, String name) {
        click(info, R.id.tv_nick_name);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_dialog_input_content)).setText(name);
        popup.findViewById(R.id.tv_dialog_input_right).performClick();
    }

    @Test
    public void renameWithNoCachedInfoThenAnUnreachableServerIsTold() throws Exception {
        // Opened directly rather than from the Mine tab, so no user info is cached, and the rename
        // must still succeed.
        signIn("13800000002");
        UserInfoActivity info = open(UserInfoActivity.class);
        rename(info, "Bobby");
        idleUntil(() -> str(R.string.str_modify_succ).equals(toast()));
        assertEquals("Bobby", text(info, R.id.tv_nick_name));

        // With port 1 on loopback the second rename fails, the failure toast appears and the name
        // stays Bobby.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        rename(info, "Robert");
        idleUntil(() -> str(R.string.str_modify_failed).equals(toast()));
        assertEquals("Bobby", text(info, R.id.tv_nick_name));
    }
}
