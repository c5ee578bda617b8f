package com.welrirel.doorlock.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.ShareDeviceActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.net.NetTestBase;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The shared users' rows, against the backend stand-in's seeded device. */
public class SubUserAdapterTest extends NetTestBase {

    @After
    public void clearCache() {
        CacherManager.getInstance().setDeviceInfoDto(null);
    }

    private static DeviceInfoDto frontDoor() {
        DeviceInfoDto device = new DeviceInfoDto();
        device.setDeviceId("D10001");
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
}
