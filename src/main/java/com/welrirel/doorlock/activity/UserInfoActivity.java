/*
 * User profile screen: shows the cached mobile number, nickname and avatar, and lets the user
 * change the nickname or avatar, open the password screen, or log out. To change the avatar, a
 * list dialog launches ImageGridActivity, onActivityResult takes the first returned path and
 * previews it, then UploadImgageTask sends the file. On upload success, RefreshHeadUrlRequest is
 * built with the resulting URL, and its success handler posts an RxBus message. A nickname change
 * goes through ModifyUserNickRequest and posts its own RxBus message on success. The cached
 * userInfoDto is updated in place after a successful change, and logout clears the stored token
 * and login state before restarting at the login screen in a fresh task.
 */
package com.welrirel.doorlock.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.bean.DialogChoiceBean;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.message.bean.UserMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.request.ModifyUserNickRequest;
import com.welrirel.doorlock.net.request.RefreshHeadUrlRequest;
import com.welrirel.doorlock.net.request.UploadImgageTask;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.utils.ImagerPickerUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.view.Glide4Engine;
import com.welrirel.doorlock.view.GlideRoundTransform;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户个人信息
 */

public class UserInfoActivity extends BaseActivity{

    /**
     * Request code handed to the Matisse picker started in chosePhoto.
     */
    public static final int REQUEST_CODE_CHOSE_IMG = 2;

    /**
     * REQUEST_VERIFY_IMG_CODE and REQUEST_TAKE_PHOTO both equal 1, and onActivityResult tests only
     * REQUEST_VERIFY_IMG_CODE, so any result with code 1 goes to the image-list branch.
     */
    private static final int REQUEST_VERIFY_IMG_CODE = 1;
    private static final int REQUEST_TAKE_PHOTO = 1;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_nick_name)
    TextView tvNick;
    @BindView(R.id.iv_user_info_head_img)
    ImageView ivHeadImg;
    @BindView(R.id.tv_loginout)
    TextView tvLoginout;
    @BindView(R.id.tv_title)
    TextView tvTitle ;

    private UserInfoDto userInfoDto;
    /**
     * Kept so the item listener can dismiss the avatar dialog and drop the reference before
     * launching the picker.
     */
    private BasePopupView dialog;
    /**
     * Path of the most recently picked avatar image, set just before upload.
     */
    private String mPath;
    /**
     * Base URL read from the system property doorlock.upload, with a built-in default; it must end
     * in "/" because file and folder names are appended to it directly.
     */
    private final String uploadUrl = System.getProperty("doorlock.upload", "http://203.0.113.10/userIcon/");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this,true);
        ImagerPickerUtils.initImagePickerSingleCrop();
        // This may be null; initViews then leaves the texts and avatar untouched.
        this.userInfoDto = CacherManager.getInstance().getUserInfoDto();
        initViews();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_personal_info));
        if(userInfoDto != null){
            tvMobile.setText(userInfoDto.getMobile());
            tvNick.setText(userInfoDto.getNickname());
            String headUrl = userInfoDto.getHeadUrl();
            TbLog.e("头像地址： "+headUrl);
            // A null or empty URL skips Glide, so the layout's own image stays in place.
            if(!TextUtils.isEmpty(headUrl)){
                loadImage(headUrl);
            }
        }

    }

    @OnClick({R.id.ly_title_bar_back,R.id.tv_nick_name,R.id.rl_modify_userPwd,R.id.iv_user_info_head_img,R.id.tv_loginout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.iv_user_info_head_img:
                // Each string in array_head_img_deal becomes one list choice, and the positions 0
                // and 1 are mapped in the item listener below.
                String[] strings = getResources().getStringArray(R.array.array_head_img_deal);
                List<DialogChoiceBean> choiceBeans = new ArrayList<>(strings.length);
                for (String name : strings) {
                    DialogChoiceBean bean = new DialogChoiceBean();
                    bean.setName(name);
                    choiceBeans.add(bean);
                }
                dialog = DialogHelper.getListChoiceDialog(this, getResources().getString(R.string.str_upload_your_headimg),
                        choiceBeans, false, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The dialog is dismissed and the field nulled first, so the next
                                // avatar tap builds a fresh dialog.
                                if(dialog != null){
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                Intent intent = new Intent(UserInfoActivity.this, ImageGridActivity.class);
                                // Position 0 puts TAKE=true and position 1 puts TAKE=false; any
                                // other position launches the picker without the extra.
                                switch (position){
                                    case 0:
                                        intent.putExtra("TAKE",true);
                                        break;
                                    case 1:
                                        intent.putExtra("TAKE",false);
                                        break;
                                }

                                startActivityForResult(intent,REQUEST_VERIFY_IMG_CODE);
                            }
                        }, true, null);

                dialog.show();

                break;
            case R.id.tv_nick_name:
                // Input is capped at 12 characters and is prefilled with the current nickname when
                // one is cached.
                DialogHelper.showInput(this)
                        .setInputMaxLength(12)
                        .setTitle(getResources().getString(R.string.str_alert))
                        .setContent(userInfoDto != null ? userInfoDto.getNickname() : null)
                        .setContentHint(getResources().getString(R.string.str_modify_nick_name_hint))
                        .setOnCheckListener(
                        new DefInputPopup.OnCheckListener() {
                            @Override
                            public boolean check(DefInputPopup popupView, TextView editText, String content) {
                                // Empty text is never sent; only non-empty input reaches
                                // modifyUserName, and empty input shows the str_confirm toast
                                // instead.
                                if(!TextUtils.isEmpty(content)){
                                    modifyUserName(content);
                                }else{
                                    ToastUtils.showLong(getResources().getString(R.string.str_confirm));
                                }
                                return false;
                            }
                        }
                ).show();
                break;
            case R.id.rl_modify_userPwd:
                startActivity(new Intent(this,ModifyAccountPwdActivity.class));
                break;
            case R.id.tv_loginout:
                DialogHelper.getChoseDialog(this, getResources().getString(R.string.str_alert),
                        getResources().getString(R.string.str_login_out_confirm), getResources().getString(R.string.str_confirm), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                doLoginOut();
                            }
                        }).show();

                break;
        }
    }

    /**
     * 退出登录-清除数据
     */
    private void doLoginOut(){
        // Putting null for a SharedPreferences key removes it, so the saved "token" entry in
        // "Login" disappears; commit writes it synchronously before the restart.
        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        //保存数据
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", null);
        editor.commit();
        GeekApplication.getInstance().setLoginDto(null);
        GeekApplication.getInstance().setToken(null);

        Intent intent = new Intent(this,LoginAcitivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // cannot return to this profile screen after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("reLogin",true);
        startActivity(intent);
        finish();
    }

    private void checkPermission4TakePhoto() {
        takePhoto();
    }

    private void takePhoto() {
        // The temporary file is named from the current time in milliseconds, as in <external
        // storage>/<millis>.jpg.
        File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.welrirel.doorlock.fileprovider", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    private void checkPermission4ReadImg() {
        chosePhoto();
    }

    /**
     * 选择图片
     */
    private void chosePhoto() {
        // Matisse returns its selection to onActivityResult under REQUEST_CODE_CHOSE_IMG.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxOriginalSize(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(new CaptureStrategy(true, "com.welrirel.doorlock.fileprovider"))
                .thumbnailScale(0.85f)
                .capture(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOSE_IMG);
    }

    /**
     * content is final so the success handler can show it and store it once the server confirms
     * the change.
     */
    private void modifyUserName( final String content){
        ModifyUserNickRequest request = new ModifyUserNickRequest(content, new Response
                .Listener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof String) {
                    ResponseBaseDto responseBaseDto = ResponseParseUtil.parseObjectByResponse(
                            (String) response, new TypeReference<ResponseBaseDto<Object>>() {
                            });
                    // A null parse result shows no toast; only a success code updates the label,
                    // the cached dto and RxBus.
                    if (responseBaseDto != null) {
                        if (responseBaseDto.getCode() == Constant.SUCCESS) {
                            sendMessage(1);
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_succ));
                            tvNick.setText(content);
                            if (userInfoDto != null) {
                                userInfoDto.setNickname(content);
                            }
                        } else {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
            }
        });

    }

    /**
     * Posts a UserMessageBean with action 1 on RxBus; uploadHeadUrl posts action 2 for an avatar
     * change.
     */
    private void sendMessage(int action)   {
        UserMessageBean userMessageBean = new UserMessageBean();
        userMessageBean.setAction(1);
        RxBus.getInstance().post(userMessageBean);
    }

    private void loadImage(String url) {
        // The rounded transform with 22 is also used for the post-pick preview, so both images
        // look the same.
        Glide.with(this).load(url)
                .transform(new GlideRoundTransform(this, 22))
                .into(ivHeadImg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result codes carry images: ImagePicker.RESULT_CODE_ITEMS reads extra_result_items
        // and 1005 reads extra_image_items; any other result, such as a cancel, leaves images null
        // and nothing happens.
        if(requestCode == REQUEST_VERIFY_IMG_CODE){
            ArrayList<ImageItem> images = null;
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            } else if (resultCode == 1005) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            }
            final List<String> mPaths = new ArrayList<>();
            if (images != null) {
                for (ImageItem imageItem : images) {
                    mPaths.add(imageItem.path);
                }
            }
            // Only the first path is used, so for [/a/x.jpg, /b/y.jpg] the avatar becomes
            // /a/x.jpg.
            if(mPaths.size() > 0){
                mPath =  mPaths.get(0);
                // The preview appears before the upload finishes and stays in place even if the
                // upload fails.
                Glide.with(this).load(mPaths.get(0))
                        .transform(new GlideRoundTransform(this, 22))
                        .into(ivHeadImg);
                upload(mPath);
            }
        }
    }


    private void upload(String path ){
        TbLog.e("图片提交  path: " + path);
        Map<String, String> map = new HashMap<>();
        // The dto is read again from the cache; if it is null, nothing is uploaded and the preview
        // stays.
        UserInfoDto userInfoDto = CacherManager.getInstance().getUserInfoDto();
        if(userInfoDto == null){
            return;
        }
        final String mUserId = String.valueOf(userInfoDto.getId());
        map.put("user_id",mUserId);
        // The form sends user_id and device_type "GK301", and the file goes in the part named
        // "upfile".
        map.put("device_type","GK301");
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("upfile", path);

        UploadImgageTask task = new UploadImgageTask(map,fileMap);
        task.setListener(new UploadImgageTask.UploadResultListener() {
            @Override
            public void onSuccess() {
                // The last path segment becomes the server file name, so /storage/pics/IMG_1.jpg
                // gives IMG_1.jpg.
                String[] splits = path.split("/");
                TbLog.e("图片提交成功 "
                        + " path: " + path);
                if(splits.length > 0){
                    uploadHeadUrl(splits[splits.length - 1],mUserId);
                }
            }

            @Override
            public void onfailed(org.json.JSONObject jsonObject) {
                TbLog.e("图片提交失败"
                        + " path: " + path);
                TbLog.e("图片提交失败"
                        + " msg: " + (jsonObject != null ? jsonObject.toString() : ""));
            }
        });
        // The file is posted to uploadUrl followed by upload_file.php.
        task.execute(uploadUrl + "upload_file.php");
    }

    private void uploadHeadUrl(String fileName,String userId){
        // For user id 42 and file IMG_1.jpg the result is uploadUrl + "GK301/42/IMG_1.jpg".
        final StringBuffer sb = new StringBuffer();
        sb.append(uploadUrl);
        sb.append("GK301/");
        sb.append(userId);
        sb.append("/");
        sb.append(fileName);

        new RefreshHeadUrlRequest(sb.toString(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Any response is treated as success here, because no response code is checked,
                // unlike in modifyUserName.
                TbLog.e("图片地址提交结果: " + response);
                ToastUtils.showLong(getResources().getString(R.string.str_upload_succd));
                userInfoDto.setHeadUrl(sb.toString());
                UserMessageBean userMessageBean = new UserMessageBean();
                userMessageBean.setAction(2);
                RxBus.getInstance().post(userMessageBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLong(getResources().getString(R.string.str_upload_failed));
            }
        });
    }

    private String getParamJsonStr(String path){
        // Fully qualified because org.json.JSONObject is the imported name; the result looks like
        // {"file":"/a/x.jpg"}.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("file",path);
        return jsonObject.toString();
    }
}
