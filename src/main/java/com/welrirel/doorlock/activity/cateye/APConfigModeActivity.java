/*
 * Runs a two-step setup that sends the phone's home Wi-Fi details to a device over the device's
 * own access point. In step 1 the user picks the home network, either the one already connected or
 * one chosen in the system Wi-Fi picker, and types its password. In step 2 the user joins the
 * device's network; once the connected SSID starts with "XIAOYI", a background thread opens a TCP
 * socket and sends one JSON message with the SSID, the password and the logged-in user's id.
 * apConfigStep is shared by the click handler and the back button, and decides which views are
 * shown and what each press does. wifiSSID and wifiPwd are written on the main thread and read
 * later by the sending thread.
 */
package com.welrirel.doorlock.activity.cateye;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.esp.EspWifiAdminSimple;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class APConfigModeActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_ap_config_info_1)
    TextView tvApConfigInfo1;

    @BindView(R.id.tv_ap_config_info_2)
    TextView tvApConfigInfo2;

    @BindView(R.id.tv_ap_config_info_3)
    TextView tvApConfigInfo3;

    @BindView(R.id.rl_ap_config_wifi)
    RelativeLayout rlApConfigWifi;

    @BindView(R.id.tv_ap_config_select_wifi)
    TextView tvApConfigWifi;

    @BindView(R.id.et_ap_config_pwd)
    EditText etApConfigPwd;

    @BindView(R.id.iv_config_pwd_visible)
    ImageView ivPwdVisible;

    @BindView(R.id.tv_config_setting_wifi)
    TextView tvApConfigSettingWifi;

    @BindView(R.id.tv_config_ap)
    TextView tvConfigAp;

    /**
     * Starts at -1, which matches neither branch in onClick, so the back and next buttons do
     * nothing until onCreate sets it to 1.
     */
    private int apConfigStep = -1; // 1 表示第一步 2 表示第二步

    private EspWifiAdminSimple espWifiAdminSimple;

    private String pwd;

    private String wifiSSID = null;
    /**
     * Read from the password field only when leaving step 1, and trimmed. A later edit is sent
     * only after going back and pressing next again.
     */
    private String wifiPwd = null;

    private final String SERVER_HOST_IP = System.getProperty("doorlock.apconfig.host", "192.168.4.1");
    private final int SERVER_HOST_PORT = Integer.getInteger("doorlock.apconfig.port", 8266); // 192.168.4.1:8266
    private Socket socket;
    private Thread thread = null;
    private InputStream In;

    /**
     * Reassigned by every sending thread, so with two quick sends it refers to whichever thread
     * assigned it last.
     */
    private PrintWriter printWriterClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig_mode);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        tvTitle.setText(getResources().getString(R.string.str_config_cat_ap));
        apConfigStep = 1;
        espWifiAdminSimple = new EspWifiAdminSimple(this);
        if (espWifiAdminSimple != null) {
            String ssid = espWifiAdminSimple.getWifiConnectedSsid();
            // wifiSSID is assigned here and again on return from the Wi-Fi picker that the SSID row
            // opens. While no Wi-Fi is connected it stays null and "next step" shows the empty-SSID
            // toast.
            if (ssid != null) {
                wifiSSID = ssid;
                tvApConfigWifi.setText(ssid);
            } else {
                tvApConfigWifi.setText(R.string.str_config_wifi_info);
            }
        }
    }

    @OnClick({R.id.ly_title_bar_back, R.id.tv_config_ap, R.id.tv_config_setting_wifi, R.id.tv_ap_config_select_wifi, R.id.iv_config_pwd_visible})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_title_bar_back:
                // In step 1, back leaves the screen. In step 2 it returns to step 1 by undoing the
                // visibility changes made when moving forward, and restores the "next step" label.
                if (apConfigStep == 1) {
                    finish();
                } else if (apConfigStep == 2) {
                    apConfigStep = 1;
                    rlApConfigWifi.setVisibility(View.VISIBLE);
                    tvApConfigInfo1.setVisibility(View.VISIBLE);
                    tvApConfigInfo2.setVisibility(View.GONE);
                    tvApConfigInfo3.setVisibility(View.GONE);
                    tvApConfigSettingWifi.setVisibility(View.GONE);
                    tvConfigAp.setText(R.string.str_next_step);
                }
                break;
            case R.id.tv_config_ap:
                if (apConfigStep == 1) {
                    // Both null (no Wi-Fi connected and none picked) and "" block the move to step
                    // 2.
                    if (wifiSSID == null || wifiSSID.isEmpty()) {
                        Toast.makeText(APConfigModeActivity.this, R.string.str_config_ap_ssid_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        wifiPwd = etApConfigPwd.getText().toString().trim();
                        apConfigStep = 2;
                        rlApConfigWifi.setVisibility(View.GONE);
                        tvApConfigInfo1.setVisibility(View.GONE);
                        tvApConfigInfo2.setVisibility(View.VISIBLE);
                        tvApConfigInfo3.setVisibility(View.VISIBLE);
                        tvApConfigSettingWifi.setVisibility(View.VISIBLE);
                        tvConfigAp.setText(R.string.str_config_net);
                    }
                } else if (apConfigStep == 2) {
                    // The SSID is read again at click time, because by now the phone should have
                    // switched to the device's network. The check is case-sensitive: "XIAOYI_12AB"
                    // passes, "xiaoyi_12AB" shows the error toast.
                    String ap_ssid = espWifiAdminSimple.getWifiConnectedSsid();
                    if (ap_ssid != null && ap_ssid.startsWith("XIAOYI")) {
                        // 正式连接 AP 下发wifi信息接口
                        startAPConnect();
                    } else {
                        ToastUtils.showLong(getResources().getString(R.string.str_config_ap_ssid_error));
                    }
                }
                break;
            case R.id.tv_config_setting_wifi:
                // Opens the system picker without expecting a result, so the user can join the
                // device's network. Nothing is checked until the next press of the config button.
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            case R.id.tv_ap_config_select_wifi:
                // Step 1: the home network is chosen in the system Wi-Fi picker; onActivityResult
                // then reads it.
                startActivityForResult(new Intent("android.net.wifi.PICK_WIFI_NETWORK"), 1);
                break;
            case R.id.iv_config_pwd_visible:
                // Flips the icon's selected state first, so updatePwdStatus receives the new
                // state.
                ivPwdVisible.setSelected(!ivPwdVisible.isSelected());
                updatePwdStatus(ivPwdVisible.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored, and the SSID is taken from the current
        // connection. If nothing is connected on return, the earlier SSID and label stay.
        String ssid = espWifiAdminSimple.getWifiConnectedSsid();
        if (ssid != null) {
            wifiSSID = ssid;
            tvApConfigWifi.setText(ssid);
        }
    }

    private void updatePwdStatus(boolean isVisible) {
        // After switching between visible and masked text, the cursor is put at the end of any
        // text, for example at index 8 for an 8-character password. Empty text is skipped.
        etApConfigPwd.setInputType(isVisible ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (etApConfigPwd.getText() != null && etApConfigPwd.getText().length() > 0)
            etApConfigPwd.setSelection(etApConfigPwd.getText().length());
    }


    /**
     * 连接设备 AP，下发 wifi 信息
     */
    private void startAPConnect() {

        // Socket I/O must stay off the main thread, where Android throws
        // NetworkOnMainThreadException. Each click starts a new thread and socket, overwrites the
        // socket field and closes its socket once the message is sent.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Connects synchronously with no explicit timeout, which is why this runs on
                    // its own thread.
                    socket = new Socket(SERVER_HOST_IP, SERVER_HOST_PORT);
                    PrintStream out = new PrintStream(socket.getOutputStream(), true, "utf-8");
                    InputStream instream = socket.getInputStream();
                    printWriterClient = new PrintWriter(socket.getOutputStream(), true);
                    // With no logged-in user, the socket is still opened and closed, but nothing
                    // is sent.
                    LoginDto loginDto = GeekApplication.getInstance().getLoginDto();
                    if (loginDto != null) {
                        JsonObject objData = new JsonObject();
                        objData.addProperty("SSID", wifiSSID);
                        objData.addProperty("PSW", wifiPwd);
                        objData.addProperty("uID", String.valueOf(loginDto.getCall_user_id()));

                        // The resulting message looks like
                        // {"XIAOYI":{"SSID":"Home","PSW":"secret","uID":"42"}}. uID is sent as a
                        // string, and print adds no line terminator.
                        JsonObject object = new JsonObject();
                        object.add("XIAOYI", objData);
                        TbLog.d("sss:" + wifiSSID);
                        printWriterClient.print(object.toString()); //发送字符串的信息

                        printWriterClient.flush();
                    }
                    // Closing the output stream closes this click's socket and its streams.
                    out.close();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

}
