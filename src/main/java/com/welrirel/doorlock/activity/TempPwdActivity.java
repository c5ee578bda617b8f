/*
 * Shows a temporary password for the device held in CacherManager's cache, fetched from the server
 * with an admin password that is kept per device. onCreate leaves at once when no device is
 * cached. Otherwise refreshPwd reads the admin password saved in SharedPreferences named by the
 * device serial, and either requests the temporary password with it or opens the admin-password
 * dialog. The dialog saves the entered value to the same preferences before requesting, so later
 * refreshes skip the prompt. A successful reply fills tvPwd and stores and shows the time it was
 * built, and the copy and share actions work on tvPwd's text.
 */
package com.welrirel.doorlock.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.TempPwdDto;
import com.welrirel.doorlock.net.request.GetTempPasswordRequest;
import com.welrirel.doorlock.utils.DateUtils;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

public class TempPwdActivity extends BaseActivity {
    /**
     * Set once in onCreate from the cache. Every request and every preferences file here depends
     * on it, the files being named by its serial.
     */
    private DeviceInfoDto deviceInfoDto;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remote_pwd_value)
    TextView tvPwd;
    @BindView(R.id.password_modification)
    TextView passwordModification;
    @BindView(R.id.query_password)
    TextView queryPassword;
    @BindView(R.id.tv_build_remote_pwd_time)
    TextView tvBuildPwdTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_pwd);

        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Finishing before ButterKnife.bind leaves the view fields unbound, so the return is
        // needed to keep initViews and refreshPwd from touching them.
        if (deviceInfoDto == null){
            finish();
            return;
        }

        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        initViews();
        refreshPwd();
    }

    /**
     * Opens a numeric input of at most 12 characters. Its check listener does the validation,
     * saving and request, so nothing happens until the user confirms.
     */
    private void showAdminPwdInput(){
        DialogHelper.showInput(this)
                .setInputMaxLength(12)
                .setTitle(getResources().getString(R.string.str_input_admin_pwd))
                .setContentHint(getResources().getString(R.string.str_input_current_admin_pwd))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setInputMaxLength(12)
                .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                    @Override
                    public boolean check(DefInputPopup popup, TextView textView, String text) {
                        // Input of 5 characters or fewer, for example "12345", only shows the
                        // length toast, and nothing is saved or requested. "123456" passes.
                        if (TextUtils.isEmpty(text) || text.length() <= 5){
                            ToastUtils.showShort(getResources().getString(R.string.str_pwd_length_not_enough));
                        }else {
                            if (deviceInfoDto!=null){
                                // The password is written under "Temporary_password" in this
                                // device's own file, which is where refreshPwd looks for it next
                                // time. commit writes it before the request starts.
                                SharedPreferences.Editor editor = getSharedPreferences(deviceInfoDto.getSerial(), Context.MODE_PRIVATE).edit();
                                editor.putString("Temporary_password",text);
                                editor.commit();
                            getTempData(text);
                            }
                        }
                        // Returns false on every path.
                        return false;
                    }
                }).show();
    }

    /**
     * Sends the admin password with a role type. The listener parses the reply into a TempPwdDto,
     * and the error listener only shows a toast.
     */
    private void getTempData(String password){
        if (deviceInfoDto != null){
            // role_type is "1" unless the device type equals one of the two listed codes, in which
            // case it is "2".
            String role_type = "1";
            if (deviceInfoDto.getType().equals("301002002") || deviceInfoDto.getType().equals("301002001") ) {
                role_type = "2";
            }
            GetTempPasswordRequest getTempPasswordRequest = new GetTempPasswordRequest(password,role_type,new Response.Listener(){
                @Override
                public void onResponse(Object response) {
                    if (response instanceof String){
                        String result = (String) response;
                        // Logs only the length of the reply, not its content.
                        LogUtils.e("获取临时密码: "+result.length());
                        ResponseBaseDto<TempPwdDto> dto =
                                ResponseParseUtil.parseListObjectByResponse(result, new TypeReference<ResponseBaseDto<TempPwdDto>>(){});
                        // A reply that does not parse ends here silently, with no toast and no
                        // change on screen.
                        if (dto == null) return;
                        if (dto.getErrno() == 0){
                            TempPwdDto pwdDto = dto.getData();
                            // errno 0 with no data also leaves the screen unchanged.
                            if (pwdDto != null){
                                tvPwd.setText(pwdDto.getPwdVal());
                                // Build time is whole seconds, cut down from milliseconds. For
                                // example, 12,345,678 ms gives 12345.
                                int build_time = (int) (System.currentTimeMillis()/1000);
                                SharedPreferences.Editor editor = getSharedPreferences(deviceInfoDto.getSerial(), Context.MODE_PRIVATE).edit();
                                // Stored beside the saved admin password in the same per-device
                                // file, under "Temporary_password_time".
                                editor.putInt("Temporary_password_time",build_time);
                                editor.commit();
                                String text = DateUtils.getDateTextBySeconds(build_time);
                                // The formatted build time fills the placeholder of the
                                // str_temp_pwd_build_time string.
                                tvBuildPwdTime.setText(String.format(getResources().getString(R.string.str_temp_pwd_build_time), text));
                            }
                        }else {
                            // A nonzero errno keeps whatever password and time were shown before.
                            ToastUtils.showShort(getResources().getString(R.string.str_temp_pwd_get_failed));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // A network error shows the failure toast and leaves the previous text in place.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showShort(getResources().getString(R.string.str_temp_pwd_get_failed));
                }
            });
        }
    }
    /**
     * Sets only the title. The password fields are filled by getTempData.
     */
    private void initViews(){
        tvTitle.setText(getResources().getString(R.string.str_temp_pwd));
    }

    /**
     * One handler for five views, dispatched by view id. The query button re-runs refreshPwd, so
     * it prompts again only when no admin password is saved.
     */
    @OnClick({R.id.password_modification,R.id.query_password,R.id.ly_copy_share,R.id.ly_message_share,R.id.ly_title_bar_back})
    public void onClic(View view) {
        switch (view.getId()) {
            case R.id.password_modification:
                showAdminPwdInput();
                break;
            case R.id.query_password:
                refreshPwd();
                break;
            case R.id.ly_message_share:
                // Sharing needs a fetched password. While tvPwd is empty, a toast is shown
                // instead.
                if (!TextUtils.isEmpty(tvPwd.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT","分享");
                    intent.putExtra(Intent.EXTRA_TEXT, tvPwd.getText().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser lets the user pick the receiving app on each share.
                    startActivity(Intent.createChooser(intent,"share"));
                }else Toast.makeText(this,"请先获取临时密码",Toast.LENGTH_SHORT).show();
                    break;
            case R.id.ly_copy_share:
                // Copying uses the same empty check as sharing, and puts tvPwd's text on the
                // primary clip with no label.
                if (!TextUtils.isEmpty(tvPwd.getText().toString())) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null,tvPwd.getText().toString()));
                    Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show();
                }else Toast.makeText(this,"请先获取临时密码",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ly_title_bar_back:
                finish();
                break;
        }
    }

    /**
     * Picks between reusing the saved admin password and prompting. A non-empty saved value goes
     * straight to getTempData with no dialog, and a missing or empty one opens the dialog.
     * Exceptions are printed and swallowed, so a failure leaves the screen as it was.
     */
    private void refreshPwd() {
        try {
            if (deviceInfoDto==null)return;
            SharedPreferences reader = getSharedPreferences(deviceInfoDto.getSerial(), Context.MODE_PRIVATE);
            String savedPwd = reader.getString("Temporary_password",null);
            if(!TextUtils.isEmpty(savedPwd)){
                getTempData(savedPwd);
            }else {
                showAdminPwdInput();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
