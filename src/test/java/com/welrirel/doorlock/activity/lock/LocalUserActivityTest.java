/*
 * Robolectric tests drive LocalUserActivity against the backend that NetTestBase starts. Each test
 * picks a device with selectDevice and opens the list for one credential type through the "type"
 * extra. It then uses the title-bar add button, the rows' swipe menu and broadcast push messages.
 * Results are checked on three things: the rows, the latest toast, and the users the server holds,
 * read through lockUser. Type 3 is the face list here, as its title shows.
 */
package com.welrirel.doorlock.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.BusUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.activity.LockUserActivity;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.request.AddLockUserRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The users of one credential type: list, refresh, add on face locks, rename and delete through the swipe menu, pushes. */
public class LocalUserActivityTest extends NetTestBase {

    /**
     * The list arrives asynchronously, so this waits for exactly this many rows. A wrong count
     * fails with "timed out" after idleUntil's 1000 tries.
     */
    private LocalUserActivity openType(int type, int rows) throws Exception {
        LocalUserActivity screen = open(LocalUserActivity.class, new Intent(app, LocalUserActivity.class).putExtra("type", type));
        idleUntil(() -> rowCount(screen) == rows);
        return screen;
    }

    private static int rowCount(LocalUserActivity screen) {
        // This counts adapter items, not laid-out children, so rows off screen count too.
        return ((RecyclerView) screen.findViewById(R.id.rv_lock_user)).getAdapter().getItemCount();
    }

    private String rowName(LocalUserActivity screen, int position) throws Exception {
        // Settling first lets pending requests finish and the list lay out. An unbound position
        // has no view holder and would throw here.
        settle();
        View row = ((RecyclerView) screen.findViewById(R.id.rv_lock_user)).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_local_user_name)).getText().toString();
    }

    /** Opens a row's swipe menu with a long press and clicks one of its buttons. */
    private void swipeMenu(LocalUserActivity screen, int position, String button) throws Exception {
        settle();
        View row = ((RecyclerView) screen.findViewById(R.id.rv_lock_user)).findViewHolderForAdapterPosition(position).itemView;
        row.performLongClick();
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its text; if nothing matches, get(0) throws.
        row.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Settling after the click lets any request the button sent get answered.
        settle();
    }

    @Test
    public void aFaceLockAddsAUserThroughTheLockAndThePushReachesBothScreens() throws Exception {
        // Device D10002 starts with one face user, which the counts screen must show before the
        // row is opened.
        selectDevice("13800000001", "D10002");
        LockUserActivity counts = open(LockUserActivity.class);
        idleUntil(() -> "已添加1个人脸".equals(text(counts, R.id.tv_count_user_face)));
        click(counts.findViewById(R.id.rl_lock_user_face));
        LocalUserActivity screen = next(counts, LocalUserActivity.class);
        idleUntil(() -> rowCount(screen) == 1);
        assertEquals("人脸管理", text(screen, R.id.tv_title));
        assertEquals("Alice", rowName(screen, 0));

        // The right title-bar button opens a name popup. An empty name only toasts and leaves the
        // popup open, so 196 answers the same popup.
        click(screen.findViewById(R.id.ly_titlebar_right));
        answerPopup("");
        assertEquals("请输入用户名称", toast());
        answerPopup("Bob");
        // After a name, the screen waits for the lock: it prompts, closes the popup, and the
        // server already holds Bob.
        awaitToast("请按门锁提示添加用户");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LockUserList bob = lockUser("D10002", 3, "Bob");
        assertNotNull(bob);

        // An add push (eventCode 1, result 0, source 3) that carries the server's id appends Bob,
        // toasts, and also updates the counts screen.
        push("{\"deviceId\":\"D10002\",\"eventCode\":1,\"result\":0,\"eventSource\":3,\"userId\":" + bob.getId()
                + ",\"deviceUserName\":\"Bob\"}");
        assertEquals(2, rowCount(screen));
        assertEquals("Bob", rowName(screen, 1));
        assertEquals("添加成功", toast());
        assertEquals("已添加2个人脸", text(counts, R.id.tv_count_user_face));
    }

    @Test
    public void aMadeUserIsRenamedAndDeletedThroughTheSwipeMenu() throws Exception {
        selectDevice("13800000001", "D10001");
        LocalUserActivity screen = openType(1, 1);
        // For type 1 on D10001 the add button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ly_titlebar_right).getVisibility());
        Reply made = reply();
        // This user is added on the server behind the screen's back, so it appears only after a
        // refresh.
        new AddLockUserRequest("D10001", 1, "Spare card", made, made);
        assertEquals(0, made.code());
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swr_user_list);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection calls it to
        // refresh without a swipe gesture. Renaming that field breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idleUntil(() -> rowCount(screen) == 2);

        swipeMenu(screen, 1, "编辑");
        // An empty rename only toasts, so the menu has to be opened again for the real name.
        answerPopup("");
        assertEquals("名称不能为空", toast());
        swipeMenu(screen, 1, "编辑");
        answerPopup("Neighbour");
        awaitToast("修改成功");
        assertEquals("Neighbour", rowName(screen, 1));
        assertNotNull(lockUser("D10001", 1, "Neighbour"));

        // The first row is refused with a toast, and no confirm popup appears.
        swipeMenu(screen, 0, "删除");
        assertEquals("管理员用户不能删除", toast());
        swipeMenu(screen, 1, "删除");
        // Confirming deletes on the server at once, but the row stays until the lock's push.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_right));
        awaitToast("正在删除用户…");
        assertNull(lockUser("D10001", 1, "Neighbour"));

        // A delete push (eventCode 2, result 0) for source 1 and userId 10 removes that row,
        // leaving Door card.
        push("{\"deviceId\":\"D10001\",\"eventCode\":2,\"result\":0,\"eventSource\":1,\"userId\":10}");
        assertEquals("删除成功", toast());
        assertEquals(1, rowCount(screen));
        assertEquals("Door card", rowName(screen, 0));
    }

    @Test
    public void failedOutcomesToastAndKeepTheRows() throws Exception {
        selectDevice("13800000001", "D10001");
        LocalUserActivity screen = openType(2, 3);

        // A failed add (result 3) and a failed delete (result 2) each give their own toast and
        // remove no row.
        push("{\"deviceId\":\"D10001\",\"eventCode\":1,\"result\":3,\"eventSource\":2}");
        assertEquals("门锁用户已满", toast());
        push("{\"deviceId\":\"D10001\",\"eventCode\":2,\"result\":2,\"eventSource\":2,\"userId\":5}");
        assertEquals("删除失败", toast());
        assertEquals(3, rowCount(screen));
    }

    @Test
    public void pushesChangeOnlyTheRowsTheyName() throws Exception {
        selectDevice("13800000001", "D10001");
        LocalUserActivity screen = openType(2, 3);

        // Source 0 pushes don't touch the type-2 list; only the source-2 delete of user 5 removes
        // a row, leaving Mom and Kid.
        push("{\"deviceId\":\"D10001\",\"eventCode\":1,\"result\":0,\"eventSource\":0,\"userId\":11,\"deviceUserName\":\"Pin\"}");
        push("{\"deviceId\":\"D10001\",\"eventCode\":2,\"result\":0,\"eventSource\":0,\"userId\":4}");
        push("{\"deviceId\":\"D10001\",\"eventCode\":2,\"result\":0,\"eventSource\":2,\"userId\":5}");
        assertEquals(2, rowCount(screen));
        assertEquals("Mom", rowName(screen, 0));
        assertEquals("Kid", rowName(screen, 1));
    }

    @Test
    public void aCancelledDeleteLeavesTheWaitingAddAsItWas() throws Exception {
        selectDevice("13800000001", "D10002");
        Reply made = reply();
        // Eve is added on the server first, so the type-3 list opens with two rows.
        new AddLockUserRequest("D10002", 3, "Eve", made, made);
        assertEquals(0, made.code());
        LocalUserActivity screen = openType(3, 2);
        // the lock's answer to the add comes after the swipe
        BusUtils.unregister(screen);
        click(screen.findViewById(R.id.ly_titlebar_right));
        answerPopup("Dan");
        swipeMenu(screen, 1, "删除");
        // The left button cancels the delete, which must not disturb the add still waiting for the
        // lock.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_left));
        // The screen registers again before the post, so it receives the lock's ok that arrives
        // after the cancel.
        BusUtils.register(screen);
        BusUtils.post("mqtt_ctrl", "{\"result\":\"ok\"}");

        awaitToast("请按门锁提示添加用户");
        assertNotNull(lockUser("D10002", 3, "Dan"));
        // Both Dan and Eve remain on the server: the add completed and the cancelled delete
        // removed nothing.
        assertNotNull(lockUser("D10002", 3, "Eve"));
    }

    @Test
    public void aLockThatCannotBeReachedEndsTheWaitWithAToast() throws Exception {
        // The property is cleared in finally, so a failure can't leave the lock unreachable for
        // later tests.
        System.setProperty("ppcs.devices", "NONE");
        try {
            selectDevice("13800000001", "D10002");
            LocalUserActivity screen = openType(3, 1);
            click(screen.findViewById(R.id.ly_titlebar_right));
            answerPopup("Carol");

            awaitToast("连接设备失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A late ok from the lock, after the failure has ended the wait, must not add Carol.
            BusUtils.post("mqtt_ctrl", "{\"result\":\"ok\"}");
            settle();
            assertNull(lockUser("D10002", 3, "Carol"));
        } finally {
            System.clearProperty("ppcs.devices");
        }
    }

    @Test
    public void aListThatCannotLoadAsksToRetry() throws Exception {
        selectDevice("13800000001", "D10001");
        // Nothing listens on port 1, so the list request fails. BASE_URL is static and is set
        // again in each test's setup.
        Constant.BASE_URL = "http://127.0.0.1:1/";

        // Opened without a type extra, so the screen's default type is used.
        LocalUserActivity screen = open(LocalUserActivity.class);

        awaitToast("获取用户失败，请重试");
        assertEquals(0, rowCount(screen));
    }

    @Test
    public void aRenameThatCannotReachTheServerSaysSo() throws Exception {
        selectDevice("13800000001", "D10001");
        LocalUserActivity screen = openType(1, 1);
        // The address is broken only after the list has loaded, so only the rename request fails
        // and the row keeps its old name.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        swipeMenu(screen, 0, "编辑");
        answerPopup("Neighbour");
        awaitToast("修改失败");
        assertEquals("Door card", rowName(screen, 0));
    }
}
