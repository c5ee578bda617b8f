package com.welrirel.doorlock.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.ShareDeviceActivity;
import com.welrirel.doorlock.activity.VideoPlayBackActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.fragment.VisitorLogFragment;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Rows of the shared users and of the visitor log, against the backend stand-in's seeded device. */
public class RowAdaptersTest extends NetTestBase {

    @After
    public void clearCache() {
        CacherManager.getInstance().setDeviceInfoDto(null);
    }

    private static DeviceInfoDto frontDoor() {
        DeviceInfoDto device = new DeviceInfoDto();
        device.setDeviceId("D10001");
        device.setDeviceName("Front door");
        return device;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void sharedUserIsListedAndDeleted() throws Exception {
        login("13800000001", "123456");
        CacherManager.getInstance().setDeviceInfoDto(frontDoor());
        ShareDeviceActivity activity = Robolectric.buildActivity(ShareDeviceActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_sub_users);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sub_user_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_del_sub_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_popup_right).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void visitorRowOpensItsRecording() throws Exception {
        login("13800000001", "123456");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VisitorLogFragment fragment = new VisitorLogFragment(frontDoor());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.getView().findViewById(R.id.rv_operation_log);
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        layOut(list);
        // the first row is the day's header, the second the newest visit
        View visit = list.getChildAt(1);
        assertEquals(activity.getString(R.string.str_visitor_come), ((TextView) visit.findViewById(R.id.tv_alarm_content)).getText().toString());
        assertEquals(View.VISIBLE, visit.findViewById(R.id.iv_alarm_log_video_icon).getVisibility());

        visit.findViewById(R.id.ly_item_alarm_log_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("D10001", playback.getStringExtra("deviceId"));
        assertEquals(10, playback.getStringExtra("name").length());
    }
}
