/*
 * Runs the profile tab, which shows the app version, the user's name and avatar, and the device
 * count, and opens the help, settings and policy screens from its rows. On creating the view it
 * wires the rows, reads the version from PackageManager, subscribes to device and user events on
 * RxBus and requests the user profile from the server. The profile response is stored in
 * CacherManager and shown. Later UserMessageBean events read that cache again to refresh the name
 * (action 1) or avatar (action 2), and a DeviceMessageBean with action 0 refreshes the count from
 * the cached device list.
 */
package com.welrirel.doorlock.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.AboutActivity;
import com.welrirel.doorlock.activity.CommonProblemActivity;
import com.welrirel.doorlock.activity.FeekActivity;
import com.welrirel.doorlock.activity.ProtocolActivity;
import com.welrirel.doorlock.activity.SetActivity;
import com.welrirel.doorlock.activity.UserInfoActivity;
import com.welrirel.doorlock.activity.YrotocolzcActivity;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.message.bean.UserMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.request.GetUserInfoRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.view.GlideRoundTransform;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MineFragment extends Fragment {

    private TextView tvDeviceCount;
    private TextView tvName;
    private TextView tvCurrentVersion;
    /**
     * Cleared in onDestroyView with clear(), which keeps the container reusable for the
     * subscriptions added when the view is created again.
     */
    private final CompositeDisposable pushEvents = new CompositeDisposable();

    public MineFragment() {
        // Required empty public constructor
    }

    private ImageView ivHead;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        // All eight rows share one listener, which tells them apart by view id.
        v.findViewById(R.id.rl_about_us).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_common_problem).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_feed_back).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_mine_set).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_safe_set).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_privacy_policy).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_user_protocol).setOnClickListener(clickListener);
        v.findViewById(R.id.rl_personal_info).setOnClickListener(clickListener);

        ivHead = (ImageView) v.findViewById(R.id.iv_head_img_mine);
        tvDeviceCount = (TextView) v.findViewById(R.id.tv_dev_count);
        tvName = (TextView) v.findViewById(R.id.tv_user_name);

        // Null when the package lookup fails; string concatenation then makes the label read the
        // prefix followed by "null".
        String appVersionName = getAppVersionName(getContext());
        Log.d("lll", appVersionName);

        tvCurrentVersion = (TextView) v.findViewById(R.id.tv_current_version);

        tvCurrentVersion.setText("当前版本号:" + appVersionName);
        // Subscribing before the request means an event sent while the request is running already
        // reaches these views.
        initPushListener();
        getUserInfo();


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pushEvents.clear();
    }

    /**
     * Asks PackageManager for this app's own package with flags 0, so only basic package info is
     * loaded. Any exception is logged and null is returned; the context must not be null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private void initPushListener() {

        pushEvents.add(RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class))
                .toMain().subscribe(new Consumer<DeviceMessageBean>() {
            @Override
            public void accept(DeviceMessageBean deviceMessageBean) throws Exception {

                TbLog.e("IndexFragment DeviceMessageBean ===========");
                // Only action 0 updates the count; events with any other action are ignored.
                if (deviceMessageBean.getAction() == 0) {

                    List<DeviceInfoDto> allDevices = CacherManager.getInstance().getAllDevices();
                    if (allDevices != null) {

                        if (allDevices != null) {

                            // The count is passed as a String, so the placeholder in str_dev_count
                            // must accept a string. Example: three cached devices put "3" into the
                            // text.
                            tvDeviceCount.setText(String.format(getResources().getString(R.string.str_dev_count), "" + allDevices.size()));
                        }
                    }

                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        pushEvents.add(RxJavaHelper.with(RxBus.getInstance().toObservable(UserMessageBean.class))
                .toMain().subscribe(new Consumer<UserMessageBean>() {
            @Override
            public void accept(UserMessageBean userMessageBean) throws Exception {

                TbLog.e("IndexFragment DeviceMessageBean ===========");
                // Both actions read the cached profile, not the event. An empty nickname or avatar
                // URL leaves the current text or image as it is, and other action values do
                // nothing.
                switch (userMessageBean.getAction()) {
                    case 1:
                        UserInfoDto userInfoDto = CacherManager.getInstance().getUserInfoDto();
                        if (userInfoDto != null) {
                            String mName = userInfoDto.getNickname();
                            if (!TextUtils.isEmpty(mName)) {
                                tvName.setText(mName);
                            }
                        }
                        break;
                    case 2:
                        UserInfoDto userInfo = CacherManager.getInstance().getUserInfoDto();
                        if (userInfo != null) {

                            String headUrl = userInfo.getHeadUrl();
                            if (!TextUtils.isEmpty(headUrl)) {
                                // Loads the avatar without the rounding that loadImage applies.
                                Glide.with(getActivity()).load(headUrl).into(ivHead);
                            }
                        }
                        break;
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    /**
     * The security-settings row has a listener but does nothing when clicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rl_about_us:
                    startActivity(new Intent(getContext(), AboutActivity.class));
                    break;
                case R.id.rl_feed_back:
                    startActivity(new Intent(getContext(), FeekActivity.class));
                    break;
                case R.id.rl_safe_set:
                    break;
                case R.id.rl_common_problem:
                    startActivity(new Intent(getContext(), CommonProblemActivity.class));
                    break;
                case R.id.rl_mine_set:
                    startActivity(new Intent(getContext(), SetActivity.class));
                    break;

                case R.id.rl_privacy_policy:
                    startActivity(new Intent(getContext(), YrotocolzcActivity.class));
                    break;

                case R.id.rl_user_protocol:
                    startActivity(new Intent(getContext(), ProtocolActivity.class));
                    break;
                case R.id.rl_personal_info:
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                    break;
            }
        }
    };

    /**
     * Non-string responses are ignored. The profile is used only when the code equals
     * Constant.SUCCESS and the data is a non-null UserInfoDto.
     */
    private void getUserInfo() {
        new GetUserInfoRequest(new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                if (!(o instanceof String)) {
                    return;
                }

                String result = (String) o;
                TbLog.e(" result:  " + result);

                ResponseBaseDto<UserInfoDto> responseBaseDto = ResponseParseUtil.parseObjectByResponse(result, new TypeReference<ResponseBaseDto<UserInfoDto>>() {
                });

                if (responseBaseDto != null) {

                    if (responseBaseDto.getCode() == Constant.SUCCESS && responseBaseDto.getData() != null && responseBaseDto.getData() instanceof UserInfoDto) {
                        UserInfoDto userInfoDto = responseBaseDto.getData();
                        TbLog.e("用户信息： " + userInfoDto.toString());
                        // Caching comes before the activity check, so the profile is stored even
                        // when there are no views left to fill.
                        CacherManager.getInstance().setUserInfoDto(userInfoDto);
                        // A screen left before the answer came has no views to fill.
                        if (getActivity() == null) {
                            return;
                        }

                        // The avatar is loaded twice into the same view. Glide cancels the earlier
                        // request on a target when a new one starts, so the rounded load from
                        // loadImage is the one kept.
                        String headUrl = userInfoDto.getHeadUrl();
                        if (!TextUtils.isEmpty(headUrl)) {
                            Glide.with(getActivity()).load(headUrl).into(ivHead);
                        }
                        // The nickname is preferred and the account name is the fallback; if both
                        // are empty the name text is left unchanged.
                        if (!TextUtils.isEmpty(userInfoDto.getNickname())) {
                            tvName.setText(userInfoDto.getNickname());
                        } else {
                            if (!TextUtils.isEmpty(userInfoDto.getName())) {
                                tvName.setText(userInfoDto.getName());
                            }
                        }
                        if (!TextUtils.isEmpty(headUrl)) {

                            loadImage(headUrl);
                        }

                    }

                }

            }
        }, new Response.ErrorListener() {
            // On a network error the views keep their layout defaults and nothing is cached.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /*
        调用图片加载
         */
    private void loadImage(String url) {
        // Bound to this fragment's lifecycle. The image is transformed with GlideRoundTransform,
        // created with the argument 29, before it goes into the avatar view.
        Glide.with(this).load(url)
                .transform(new GlideRoundTransform(getContext(), 29))
                .into(ivHead);
    }
}
