/*
 * Shows a QR code carrying Wi-Fi credentials and the login's call_user_id, then waits for a bind
 * result to arrive as a push message. onCreate reads the SSID and password extras and closes at
 * once if either is empty. Otherwise it encodes them into the image and subscribes to RxBus push
 * messages on the main thread. Each push with a bind payload becomes a toast, and success or
 * already-bound results return RESULT_OK and close the screen. The subscription is disposed in
 * onDestroy.
 */
package com.welrirel.doorlock.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.message.bean.JGPushMessageBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.weight.utils.ResHelper;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class QRCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_wifi_cfg)
    ImageView ivQr;

    private Disposable pushMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        if (getIntent() != null) {
            String wifiSsid = getIntent().getStringExtra("wifi_ssid");
            String wifiPwd = getIntent().getStringExtra("wifi_pwd");
            // Both values are required; the early return also skips initViews and the push
            // subscription.
            if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPwd)) {
                finish();
                return;
            }
            createQrCode(wifiSsid, wifiPwd, GeekApplication.getInstance().getLoginDto().getCall_user_id());
        }
        initViews();

        initPushMessage();
    }

    private void initPushMessage() {
        // Messages are delivered on the main thread so the handler can show toasts and finish the
        // activity; errors go to an empty consumer and nothing is shown for them.
        pushMessages = RxJavaHelper.with(RxBus.getInstance().toObservable(JGPushMessageBean.class))
                .toMain()
                .subscribe(new Consumer<JGPushMessageBean>() {
                    @Override
                    public void accept(JGPushMessageBean msg) {
                        if (msg != null && msg.getjPushBean() != null) {
                            decodePushMessage(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Results 0 and 1 show the bind-success text and 2 shows the already-bound text, and these
     * three set RESULT_OK and finish. Result 3 and any other value only show a toast and leave the
     * QR code on screen.
     */
    private void decodePushMessage(JGPushMessageBean msg) {
        int msgResult = msg.getjPushBean().getBindResult();
        switch (msgResult) {
            case 0:
            case 1:
                bindResultShow(R.string.str_bind_succ);
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                bindResultShow(R.string.str_dev_binded);
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                bindResultShow(R.string.str_wifi_chaned);
                break;
            default:
                bindResultShow(R.string.str_bind_failed);
                break;
        }
    }

    private void bindResultShow(int id) {
        ToastUtils.showLong(id);
    }

    private void createQrCode(String wifiSsid, String wifiPwd, String userId) {
        // The payload keys are s for the SSID, p for the password and u for the user id; the image
        // is encoded synchronously at 150 dp converted to pixels.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("s", wifiSsid);
        jsonObject.put("p", wifiPwd);
        jsonObject.put("u", userId);
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(jsonObject.toString(), ResHelper.dp2Px(150));
        ivQr.setImageBitmap(bitmap);
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_add_lock));
    }

    @OnClick({R.id.ly_title_bar_back})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ly_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushMessages != null) {
            pushMessages.dispose();
        }
    }
}
