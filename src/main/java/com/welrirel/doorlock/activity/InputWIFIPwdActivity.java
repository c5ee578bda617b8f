/*
 * Collects a Wi-Fi name and password and passes them to the QR code screen. On start, the name
 * field is filled from the network the phone is connected to, and the password field from a
 * preferences file named after that network. Tapping next requires both fields to be non-empty,
 * then starts QRCodeActivity with request code 100. When that screen returns RESULT_OK, the
 * password is saved under the name currently in the field, and this screen finishes with RESULT_OK
 * for its own caller.
 */
package com.welrirel.doorlock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.utils.WiFiUtil;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class InputWIFIPwdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_wifi_ssid)
    EditText etSsid;

    @BindView(R.id.et_wifi_pwd)
    EditText etPwd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wifi_pwd);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this,true);
        initViews();
        initWifiName();
    }

    private void initWifiName(){
        String wifiSsid = WiFiUtil.getConnectWifiSsid(this);
        if (!TextUtils.isEmpty(wifiSsid)){
            // Every double-quote character is removed, so a name reported in quotes is shown and
            // used as a file name without them.
            wifiSsid = wifiSsid.replace("\"", "");
            wifiSsid = wifiSsid.replace("\"","");

            etSsid.setText(wifiSsid);
            // One preferences file per network name, holding the single key "wifi_password";
            // onActivityResult writes the same file and key. A file name cannot hold "/", so it is
            // written as "%2F" on both sides.
            SharedPreferences sharedPreferences = getSharedPreferences(wifiSsid.replace("/", "%2F"),MODE_PRIVATE);
            // Null means nothing was saved for this network yet, and the password field is left as
            // the layout made it.
            String pwd = sharedPreferences.getString("wifi_password",null);
            if (pwd!=null){
                etPwd.setText(pwd);
            }
        }

    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_add_lock));
    }

    @OnClick({R.id.ly_title_bar_back,R.id.tv_wifi_config_opt_next})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ly_title_bar_back) {
            finish();
        } else if (id == R.id.tv_wifi_config_opt_next) {
            next();
        }
    }

    private void next(){
        String wifi_ssid = etSsid.getText().toString();
        String wifi_pwd = etPwd.getText().toString();
        // The name is checked before the password, so with both fields empty only the name toast
        // is shown.
        if (TextUtils.isEmpty(wifi_ssid)){
            ToastUtils.showLong(getResources().getString(R.string.str_wifi_name_must_not_empty));
            return;
        }

        if (TextUtils.isEmpty(wifi_pwd)){
            ToastUtils.showLong(getResources().getString(R.string.str_wifi_pwd_must_not_empty));
            return;
        }


        // The extras are read as typed and are not trimmed, so a trailing space becomes part of
        // the name or password.
        Intent i = new Intent(this,QRCodeActivity.class);
        i.putExtra("wifi_ssid",wifi_ssid);
        i.putExtra("wifi_pwd",wifi_pwd);
        // Request code 100 is matched in onActivityResult; a result with any other code is ignored
        // there.
        startActivityForResult(i,100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The password is stored only after the QR screen reports success, so a cancelled setup
        // leaves any saved password unchanged. It is keyed by the current field text, so an edited
        // name gets its own file.
        if (resultCode==RESULT_OK&&requestCode==100){
            SharedPreferences sharedPreferences = getSharedPreferences(etSsid.getText().toString().replace("/", "%2F"),MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("wifi_password",etPwd.getText().toString());
            // commit() writes synchronously, so the password is on disk before finish() hands
            // control back.
            editor.commit();
            setResult(RESULT_OK);
            finish();
        }
    }
}
