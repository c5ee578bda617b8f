package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welrirel.doorlock.R;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.rxbus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The week picker opens on the given days and answers the new days on RxBus. */
@RunWith(RobolectricTestRunner.class)
public class WeekRepeatActivityTest {

    @Test
    public void confirmPostsTheChosenDays() {
        final List<DeviceMessageBean> posted = new ArrayList<>();
        Disposable subscription = RxBus.getInstance().toObservable(DeviceMessageBean.class).subscribe(new Consumer<DeviceMessageBean>() {
            @Override
            public void accept(DeviceMessageBean bean) {
                posted.add(bean);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekRepeatActivity.class).putExtra("repeatWeek", "135");
        WeekRepeatActivity activity = Robolectric.buildActivity(WeekRepeatActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.iv_week_wednesday).isSelected());

        activity.findViewById(R.id.rl_week_tuesday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_week_friday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ly_titlebar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        subscription.dispose();

        assertEquals(1, posted.size());
        assertEquals(DeviceMessageBean.DEVICE_MESSAGE_ACTION_CHANGE_REPEAT_WEEK, posted.get(0).getAction());
        assertEquals("123", posted.get(0).getParams());
        assertTrue(activity.isFinishing());
    }
}
