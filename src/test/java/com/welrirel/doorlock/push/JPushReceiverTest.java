package com.welrirel.doorlock.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.welrirel.doorlock.activity.QRCodeActivity;
import com.welrirel.doorlock.message.bean.LockUserMessageBean;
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

/** Push messages reach the screens that wait for them: a bind result, a lock user event. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private static void push(Application app, String message) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindResultClosesTheQrCodeAndLockUserEventIsPosted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, QRCodeActivity.class).putExtra("wifi_ssid", "HomeWiFi").putExtra("wifi_pwd", "secret12");
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();

        final List<LockUserMessageBean> lockUserEvents = new ArrayList<>();
        Disposable subscription = RxBus.getInstance().toObservable(LockUserMessageBean.class).subscribe(new Consumer<LockUserMessageBean>() {
            @Override
            public void accept(LockUserMessageBean bean) {
                lockUserEvents.add(bean);
            }
        });
        push(app, "{\"deviceId\":\"dev-1\",\"eventCode\":1,\"result\":0,\"eventSource\":2,\"userId\":12,\"deviceUserName\":\"Ann\"}");
        assertEquals(1, lockUserEvents.size());
        assertEquals("Ann", lockUserEvents.get(0).getjPushBean().getDeviceUserName());
        assertEquals(Integer.valueOf(2), lockUserEvents.get(0).getjPushBean().getEventSource());

        push(app, "{\"deviceId\":\"dev-1\",\"bindResult\":1}");
        subscription.dispose();
        assertEquals(1, lockUserEvents.size());
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
    }
}
