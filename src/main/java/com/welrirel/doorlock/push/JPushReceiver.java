package com.welrirel.doorlock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welrirel.doorlock.message.bean.JGPushMessageBean;
import com.welrirel.doorlock.message.bean.LockUserMessageBean;
import com.welrirel.doorlock.push.bean.JPushBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.utils.TbLog;

/**
 * Receives the custom push messages. The message is a JSON object with the fields of JPushBean:
 * a bind result ("bindResult") is posted on RxBus as a JGPushMessageBean, a lock user event
 * ("eventCode") as a LockUserMessageBean. Other messages are only logged.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || !JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        TbLog.e("收到推送消息: " + message + " extra: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(message);
        } catch (Exception e) {
            TbLog.e("推送消息解析失败: " + e.getMessage());
            return;
        }
        if (json == null) {
            return;
        }
        JPushBean jPushBean = json.toJavaObject(JPushBean.class);
        if (json.containsKey("bindResult")) {
            JGPushMessageBean bean = new JGPushMessageBean();
            bean.setjPushBean(jPushBean);
            RxBus.getInstance().post(bean);
        } else if (json.containsKey("eventCode")) {
            LockUserMessageBean bean = new LockUserMessageBean();
            bean.setjPushBean(jPushBean);
            RxBus.getInstance().post(bean);
        }
    }
}
