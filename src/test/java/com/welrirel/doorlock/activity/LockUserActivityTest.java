/*
 * Exercises the lock-user summary screen. After a device is selected, the screen loads per-type
 * counts from the test server and shows a face row only for a lock that has one. It offers adding
 * a user by name through a popup and updates counts and toasts from pushed lock events. The tests
 * check that an add creates the server user once, that a lock reply with nothing pending adds
 * nobody, and that failed adds or pushes for another lock leave the counts alone.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.lock.LocalUserActivity;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Lock users per credential type: counts from the server, adding a user through the lock, pushes. */
public class LockUserActivityTest extends NetTestBase {

    /**
     * Counts arrive from the server after the screen opens, so this waits until the chosen label
     * shows the expected text before callers assert the rest.
     */
    private LockUserActivity openCounts(String deviceId, int countId, String countText) throws Exception {
        selectDevice("13800000001", deviceId);
        LockUserActivity screen = open(LockUserActivity.class);
        idleUntil(() -> countText.equals(text(screen, countId)));
        return screen;
    }

    /**
     * Opens the add popup from the title-bar button and answers it with the given name; after an
     * empty name is refused, the first test answers the popup a second time.
     */
    private static void addUser(LockUserActivity screen, String name) {
        click(screen.findViewById(R.id.ly_titlebar_right));
        answerPopup(name);
    }

    @Test
    public void countsFromTheServerAndAUserAddedThroughTheLockCountedOnItsPush() throws Exception {
        // D10001 is seeded with 2 passwords, 1 card and 3 fingerprints, has no face row and shows
        // the add button.
        LockUserActivity screen = openCounts("D10001", R.id.tv_count_user_pwd, "已添加2个密码");
        assertEquals("已添加1张IC卡", text(screen, R.id.tv_count_user_ic));
        assertEquals("已添加3个指纹", text(screen, R.id.tv_count_user_fp));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_lock_user_face).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_titlebar_right).getVisibility());

        addUser(screen, "");
        assertEquals("请输入用户名称", toast());
        answerPopup("Grandpa");
        awaitToast("请按门锁提示添加用户");
        // The name reaches the server as a password-type user, type 0, before the lock's push; the
        // push then carries that user's ID.
        LockUserList added = lockUser("D10001", 0, "Grandpa");
        assertNotNull(added);

        // An add event for this lock with eventCode 1, result 0 and source 0 toasts and raises the
        // password count from 2 to 3.
        push("{\"deviceId\":\"D10001\",\"eventCode\":1,\"result\":0,\"eventSource\":0,\"userId\":" + added.getId()
                + ",\"deviceUserName\":\"Grandpa\"}");
        assertEquals("添加成功", toast());
        assertEquals("已添加3个密码", text(screen, R.id.tv_count_user_pwd));
        // eventCode 0 with source 0 and userId 12 also raises the password count, from 3 to 4.
        push("{\"deviceId\":\"D10001\",\"eventCode\":0,\"result\":0,\"eventSource\":0,\"userId\":12}");
        assertEquals("已添加4个密码", text(screen, R.id.tv_count_user_pwd));

        click(screen.findViewById(R.id.rl_lock_user_pwd));
        // The type extra matches the credential type of the row: 0 for passwords here, 2 for
        // fingerprints in the face-lock test.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocalUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void aFaceLockShowsItsFaceRowWithoutAddAndOpensEveryRow() throws Exception {
        LockUserActivity screen = openCounts("D10002", R.id.tv_count_user_face, "已添加1个人脸");
        // With no fingerprint users the label shows the empty message and the arrow is hidden, yet
        // clicking the row still opens the list with type 2.
        assertEquals("门锁中暂无指纹用户", text(screen, R.id.tv_count_user_fp));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_fp_user_right).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_lock_user_face).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_titlebar_right).getVisibility());

        click(screen.findViewById(R.id.rl_lock_user_fp));
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void aFailedAddOrAnotherLocksPushLeavesTheCounts() throws Exception {
        LockUserActivity screen = openCounts("D10001", R.id.tv_count_user_fp, "已添加3个指纹");

        // Result 3 marks a failed add and only toasts; the push for D10002 concerns another lock
        // and changes nothing, so exactly one toast is counted.
        push("{\"deviceId\":\"D10001\",\"eventCode\":1,\"result\":3,\"eventSource\":2}");
        assertEquals("添加失败", toast());
        push("{\"deviceId\":\"D10002\",\"eventCode\":2,\"result\":0,\"eventSource\":2}");

        assertEquals("已添加3个指纹", text(screen, R.id.tv_count_user_fp));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aSecondAddOnTheConnectedLockIsSentOnce() throws Exception {
        LockUserActivity screen = openCounts("D10001", R.id.tv_count_user_pwd, "已添加2个密码");
        addUser(screen, "Aunt");
        awaitToast("请按门锁提示添加用户");
        idleUntil(() -> lockUser("D10001", 0, "Aunt") != null);

        // The second add goes to the already connected lock; the loop allows about 600 ms, 30 × 20
        // ms, for any duplicate to appear before the count is checked as 2 seeded plus 2 added, 4.
        addUser(screen, "Uncle");
        idleUntil(() -> lockUser("D10001", 0, "Uncle") != null);
        for (int i = 0; i < 30; i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals(4, lockUsers("D10001", 0).size());
    }

    @Test
    public void aLockReplyWithNoAddWaitingAddsNobody() throws Exception {
        // With this property the connect attempt ends in the connect-failed toast, so the lock
        // replies posted before the add and after the failure both find no add pending.
        System.setProperty("ppcs.devices", "NONE");
        LockUserActivity screen = openCounts("D10001", R.id.tv_count_user_pwd, "已添加2个密码");
        BusUtils.post("mqtt_ctrl", "{\"result\":\"ok\"}");
        addUser(screen, "Carol");
        awaitToast("连接设备失败");
        BusUtils.post("mqtt_ctrl", "{\"result\":\"ok\"}");
        settle();
        assertNull(lockUser("D10001", 0, "Carol"));
        assertEquals(2, lockUsers("D10001", 0).size());
    }

    @Test
    public void aPushAfterTheScreenIsOpenedAgainToastsOnce() throws Exception {
        selectDevice("13800000001", "D10001");
        // A first screen is built and closed; the single toast proves only the open screen reacts
        // to the push.
        Robolectric.buildActivity(LockUserActivity.class).setup().close();
        LockUserActivity screen = open(LockUserActivity.class);
        idleUntil(() -> "已添加1张IC卡".equals(text(screen, R.id.tv_count_user_ic)));

        // Source 1 counts toward cards, so the card count moves from 1 to 2.
        push("{\"deviceId\":\"D10001\",\"eventCode\":1,\"result\":0,\"eventSource\":1,\"userId\":10}");

        assertEquals("已添加2张IC卡", text(screen, R.id.tv_count_user_ic));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anAddThatCannotReachTheServerSaysSo() throws Exception {
        LockUserActivity screen = openCounts("D10001", R.id.tv_count_user_pwd, "已添加2个密码");
        // Set after the counts have loaded, so only the add request fails.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        addUser(screen, "Aunt");
        awaitToast("添加失败");
    }
}
