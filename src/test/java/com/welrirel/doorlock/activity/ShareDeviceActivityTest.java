/*
 * Opens sharing from the first device's settings as the first account and checks the shared-user
 * list against the test server. The first test removes the device from the second account with a
 * direct unbind request, then pulls to refresh and expects an empty list. The second test covers
 * phone-number length, a duplicate share, a delete confirmed by dialog, and sharing again. The
 * third moves the base URL to a closed port and expects every action to fail with a toast while
 * the list stays as it was. The helpers lay the list out by hand, since nothing draws it.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.request.UnBindDeviceRequest;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Sharing the first device, opened from its settings. */
public class ShareDeviceActivityTest extends NetTestBase {

    /**
     * settle lets the list request started on opening finish before the caller reads the count or
     * the rows.
     */
    private ShareDeviceActivity openSharing() throws Exception {
        DeviceManagerActivity settings = openSettings(openMain("13800000001"), 0);
        click(settings.findViewById(R.id.rl_share_user));
        ShareDeviceActivity share = next(settings, ShareDeviceActivity.class);
        settle();
        return share;
    }

    private static String count(ShareDeviceActivity share) {
        return ((TextView) share.findViewById(R.id.tv_sub_user_count)).getText().toString();
    }

    private static View row(ShareDeviceActivity share, int position) {
        RecyclerView list = share.findViewById(R.id.rv_sub_users);
        list.measure(0, 0);
        // Without a manual measure and layout the list has no children. Because the list is never
        // scrolled, getChildAt returns the row at that position.
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void sharedUsersAreListedAndPullingRefreshesThem() throws Exception {
        ShareDeviceActivity share = openSharing();
        assertEquals("1", count(share));
        assertEquals("Bob", ((TextView) row(share, 0).findViewById(R.id.tv_sub_user_name)).getText().toString());

        // Bob leaves the shared device on his own phone
        String alice = GeekApplication.getInstance().getToken();
        // The unbind runs with the second account's token. The first account's token is then
        // restored so that the refresh asks as the owner.
        login("13800000002", "123456");
        Reply reply = reply();
        new UnBindDeviceRequest("D10001", reply, reply);
        assertEquals(0, reply.code());
        GeekApplication.getInstance().setToken(alice);

        SwipeRefreshLayout pull = share.findViewById(R.id.srf_sub_users);
        long t = SystemClock.uptimeMillis();
        // A down event, two moves and an up event drag 550 pixels downward from y 50, which the
        // layout treats as a pull to refresh.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {50, 80, 600, 600};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        // the spinner's settle animation ends as frames are drawn, which this host does not do
        View spinner = pull.getChildAt(0) instanceof RecyclerView ? pull.getChildAt(1) : pull.getChildAt(0);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        settle();
        assertEquals("0", count(share));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void addRefusesAShortNumberThenSharesAgainAfterADeleteConfirmed() throws Exception {
        ShareDeviceActivity share = openSharing();

        click(share.findViewById(R.id.ly_add_share_user));
        // Ten digits is one too few, so the screen refuses the number before sending any request.
        answerPopup("1380000000");
        assertEquals(share.getString(R.string.str_input_phone_complete), toast());
        click(share.findViewById(R.id.ly_add_share_user));
        answerPopup("13800000002");
        settle();
        // The second account already has the device, so the server refuses the share and its
        // message is shown.
        assertEquals("this user already has the device", toast());

        click(row(share, 0).findViewById(R.id.tv_del_sub_user));
        assertEquals("确定删除用户Bob吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_content)).getText().toString());
        // Passing null confirms the dialog without entering any text.
        answerPopup(null);
        settle();
        assertEquals(share.getString(R.string.str_del_succ), toast());
        assertEquals("0", count(share));

        click(share.findViewById(R.id.ly_add_share_user));
        answerPopup("13800000002");
        settle();
        assertEquals(share.getString(R.string.str_add_succ), toast());
        assertEquals("1", count(share));
    }

    @Test
    public void unreachableServerIsToldAndStopsTheSpinner() throws Exception {
        ShareDeviceActivity share = openSharing();
        // Points requests at port 1 of the loopback address, where this test expects no server to
        // answer.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        click(share.findViewById(R.id.ly_add_share_user));
        answerPopup("13800000002");
        settle();
        assertEquals(share.getString(R.string.str_add_failed), toast());
        click(row(share, 0).findViewById(R.id.tv_del_sub_user));
        answerPopup(null);
        settle();
        assertEquals(share.getString(R.string.str_del_failed), toast());

        SwipeRefreshLayout pull = share.findViewById(R.id.srf_sub_users);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertTrue(pull.isRefreshing());
        settle();
        assertFalse(pull.isRefreshing());
        assertEquals(share.getString(R.string.str_get_user_failed_retry), toast());
        // Every failed request leaves the earlier list in place, so the count is still one.
        assertEquals("1", count(share));
    }
}
