package com.welrirel.doorlock.rxbus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.message.bean.UserMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {

    @Test
    public void subscribersGetOnlyTheirTypeOnTheMainThread() {
        final List<Integer> actions = new ArrayList<>();
        Disposable disposable = RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class)).toMain()
                .subscribe(new Consumer<DeviceMessageBean>() {
                    @Override
                    public void accept(DeviceMessageBean bean) {
                        actions.add(bean.getAction());
                    }
                });
        DeviceMessageBean renamed = new DeviceMessageBean();
        renamed.setAction(3);
        RxBus.getInstance().post(new UserMessageBean());
        RxBus.getInstance().post(renamed);
        assertEquals(0, actions.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());
        assertEquals(3, (int) actions.get(0));
        disposable.dispose();
    }
}
