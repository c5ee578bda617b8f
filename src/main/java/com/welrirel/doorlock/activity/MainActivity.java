/*
 * Runs the main screen after login. It asks for missing runtime permissions, puts three tab pages
 * in one container and loads the user's device list from the server into CacherManager. The list's
 * size decides whether the content and bottom menu are shown or the no-device panel, and the
 * cached index picks the current device. Bus events for device changes, bind results and login run
 * the query again, and a token error closes the screen. After a successful query it reports the
 * push registration id and, when a relogin is flagged, sends the cached request again.
 */
package com.welrirel.doorlock.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.fragment.DeviceFragment;
import com.welrirel.doorlock.fragment.IndexFragment;
import com.welrirel.doorlock.fragment.MineFragment;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.message.bean.ErrorResultMessageBean;
import com.welrirel.doorlock.message.bean.JGPushMessageBean;
import com.welrirel.doorlock.message.bean.LoginMessageBean;
import com.welrirel.doorlock.net.MyStringRequest;
import com.welrirel.doorlock.net.RequestTaskInfo;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetDevicesList;
import com.welrirel.doorlock.net.request.UpdateJPushIdRequest;
import com.welrirel.doorlock.push.bean.JPushBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.LoginSuccessEvent;
import com.welrirel.doorlock.utils.NotificationUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends FragmentActivity {
    //必须要动态申请的权限
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,};

    /**
     * Lets onStart query only on this instance's first start, so a fresh launch queries in
     * onCreate and again in that first onStart, and later starts do not query.
     */
    private boolean isFirst = true;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.ly_main_content)
    LinearLayout lyContent;
    @BindView(R.id.fl_none_device)
    FrameLayout flNoneDevice;
    @BindView(R.id.ly_main_menu_bottom)
    LinearLayout lyMainMenu;
    @BindView(R.id.iv_index_menu_index)
    ImageView ivMenuIndex;
    @BindView(R.id.iv_index_menu_device)
    ImageView ivMenuDevice;
    @BindView(R.id.iv_index_menu_mine)
    ImageView ivMenuMine;
    @BindView(R.id.tv_index_menu_index)
    TextView tvMenuIndex;
    @BindView(R.id.tv_index_menu_device)
    TextView tvMenuDevice;
    @BindView(R.id.tv_index_menu_mine)
    TextView tvMenuMine;

    //子页面
    private IndexFragment indexFragment;
    /**
     * Set in initFragments; updateMenuStatus hides and shows these directly, so it must not run
     * before that.
     */
    private DeviceFragment deviceFragment;
    private MineFragment mineFragment;
    /**
     * Holds the four bus subscriptions so onDestroy can end them together; RxJava disposes at once
     * anything added to a composite that is already disposed.
     */
    private final CompositeDisposable pushEvents = new CompositeDisposable();

    /**
     * Launches with a plain explicit intent and no extras, so the screen gets all its data from
     * the server and the cache.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__main);
        // Binding must follow setContentView, because the bound ids are looked up in that layout.
        ButterKnife.bind(this);
        // Posted on every onCreate, including when the system recreates the screen, so EventBus
        // subscribers see one event per creation.
        EventBus.getDefault().post(new LoginSuccessEvent());
        //权限申请
        Requestpermission(PERMISSIONS, 99, "需要权限");
        StatusBarUtils.StatusBarLightMode(this, true);
        // Tabs and menu state are set up before the first query, so the asynchronous response
        // toggles layouts on views and fragments that already exist.
        initFragments();
        queryDeviceList();
        initPushListener();
    }

    /**
     * Every bus listener passes an empty error consumer, so an error ends that stream without
     * being reported. The subscriptions end when this screen is destroyed.
     */
    private void initPushListener() {
        //设备推送接收监听
        Observable<DeviceMessageBean> messageObservable = RxBus.getInstance().toObservable(DeviceMessageBean.class);
        pushEvents.add(RxJavaHelper.with(messageObservable)
                .toMain()
                .subscribe(new Consumer<DeviceMessageBean>() {
                    @Override
                    public void accept(@NonNull DeviceMessageBean bean) {
                        // Only actions 1, 3 and 4 trigger a new query; every other action value is
                        // ignored.
                        int action = bean.getAction();
                        if (action == 1
                                || action == 3
                                || action == 4) {
                            queryDeviceList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));

        //绑定设备结果推送
        Observable<JGPushMessageBean> jGPushObservable = RxBus.getInstance().toObservable(JGPushMessageBean.class);
        pushEvents.add(RxJavaHelper.with(jGPushObservable)
                .toMain()
                .subscribe(new Consumer<JGPushMessageBean>() {
                    @Override
                    public void accept(@NonNull JGPushMessageBean bean) {
                        // Both null checks let a push without a payload pass silently.
                        if (bean != null) {
                            JPushBean jPushBean = bean.getjPushBean();
                            if (jPushBean != null) {
                                int bindResult = jPushBean.getBindResult();
                                TbLog.e("绑定结果： " + bindResult);
                                // Any result below 4, negatives included, reloads the list; 4 and
                                // above are only logged.
                                if (bindResult < 4) {
                                    queryDeviceList();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));

        //监听请求错误服务
        Observable<ErrorResultMessageBean> errorObservable = RxBus.getInstance().toObservable(ErrorResultMessageBean.class);
        pushEvents.add(RxJavaHelper.with(errorObservable)
                .toMain()
                .subscribe(new Consumer<ErrorResultMessageBean>() {
                    @Override
                    public void accept(@NonNull ErrorResultMessageBean bean) {
                        if (bean != null) {
                            // A token error reported by any request on the bus only closes this
                            // screen; unlike queryDeviceList, this path opens no login screen.
                            if (bean.getCode() == Constant.TOKEN_ERROR) {
                                MainActivity.this.finish();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));

        //登录成功消息接收接口
        Observable<LoginMessageBean> loginObservable = RxBus.getInstance().toObservable(LoginMessageBean.class);
        pushEvents.add(RxJavaHelper.with(loginObservable)
                .toMain()
                .subscribe(new Consumer<LoginMessageBean>() {
                    @Override
                    public void accept(@NonNull LoginMessageBean bean) {
                        // Only action 0 reloads; other login actions are ignored.
                        if (bean != null && bean.getAction() == 0) {
                            queryDeviceList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * 初始化frgment
     */
    private void initFragments() {
        // All three fragments are added once, to the same container; a recreated screen finds the
        // restored ones by tag. Only the index fragment stays visible, and later tab switches just
        // toggle visibility.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looks up by the same tags used in the adds below, so after recreation the existing
        // instances are reused instead of duplicated.
        indexFragment = (IndexFragment) fragmentManager.findFragmentByTag("index");
        deviceFragment = (DeviceFragment) fragmentManager.findFragmentByTag("device");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        // Only the index fragment is checked, because all three are added in one transaction and
        // so are restored together.
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
            deviceFragment = new DeviceFragment();
            mineFragment = new MineFragment();
            fragmentTransaction.add(R.id.ly_main_content, indexFragment, "index");
            fragmentTransaction.add(R.id.ly_main_content, deviceFragment, "device");
            fragmentTransaction.add(R.id.ly_main_content, mineFragment, "mine");
        }
        // Runs for new and restored fragments alike, so a recreated screen always comes back on
        // the index tab whatever tab was open before.
        fragmentTransaction.hide(deviceFragment).hide(mineFragment).show(indexFragment).commit();
        // Color state lists make the text colors follow the selected flags set here and in
        // updateMenuStatus.
        tvMenuIndex.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_index_bottom_text_color));
        tvMenuMine.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_index_bottom_text_color));
        tvMenuDevice.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_index_bottom_text_color));
        // Icon and text of the index tab are marked selected together; the other four views stay
        // unselected.
        ivMenuIndex.setSelected(true);

        tvMenuIndex.setSelected(true);
    }

    @OnClick({R.id.iv_index_menu_index, R.id.tv_index_menu_index,
            R.id.iv_index_menu_device, R.id.tv_index_menu_device,
            R.id.iv_index_menu_mine, R.id.tv_index_menu_mine,
            R.id.ly_add_dev_from_none_dev,
            R.id.ly_main_dev_manger, R.id.ly_main_log, R.id.ly_main_temp_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_index_menu_index:
            case R.id.tv_index_menu_index:
                // Each tab's icon and label map to the same tab number, so either can be tapped.
                updateMenuStatus(0);
                break;
            case R.id.iv_index_menu_device:
            case R.id.tv_index_menu_device:
                updateMenuStatus(1);
                break;
            case R.id.iv_index_menu_mine:
            case R.id.tv_index_menu_mine:
                updateMenuStatus(2);
                break;
            case R.id.ly_add_dev_from_none_dev:
                // The remaining ids open other screens with no extras and leave this screen
                // running beneath them.
                Intent intent = new Intent(MainActivity.this, SelectAddTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_main_dev_manger:   //设备管理
                intent = new Intent(MainActivity.this, DeviceManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_main_log:  //日志
                intent = new Intent(MainActivity.this, DeviceLogsActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_main_temp_pwd: //临时密码
                intent = new Intent(MainActivity.this, TempPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 更新底部菜单
     *
     * @param type 0首页 1设备 2我的
     */
    private void updateMenuStatus(int type) {
        // With an empty cache, only the mine tab shows content, and the bottom menu hides on every
        // tab; for example, type 1 hides content, shows the no-device panel and hides the menu.
        if (CacherManager.getInstance().getAllDevices().size() == 0) {  //设备列表数据不存在，展示无设备
            //点击我的tab时仍展示内容页
            if (type == 2) {
                lyContent.setVisibility(View.VISIBLE);
                flNoneDevice.setVisibility(View.GONE);
            } else {
                lyContent.setVisibility(View.GONE);
                flNoneDevice.setVisibility(View.VISIBLE);
            }
            lyMainMenu.setVisibility(View.GONE);
        } else {    //有数据展示
            // With devices, the menu shows only for type 0, and the content and no-device
            // visibility stay as last set by refreshDeviceLayout or an earlier empty-list call.
            lyMainMenu.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        }
        // For 0, 1 or 2 exactly one flag is true; any other value makes all three false and falls
        // through to the mine branch below.
        boolean index = type == 0;
        boolean device = type == 1;
        boolean mine = type == 2;
        tvMenuDevice.setSelected(device);
        ivMenuDevice.setSelected(device);
        tvMenuIndex.setSelected(index);
        ivMenuIndex.setSelected(index);
        tvMenuMine.setSelected(mine);
        ivMenuMine.setSelected(mine);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each branch hides the other two fragments, so exactly one page is visible after the
        // commit.
        if (index) {
            fragmentTransaction.hide(deviceFragment).hide(mineFragment).show(indexFragment);
        } else if (device) {
            fragmentTransaction.hide(indexFragment).hide(mineFragment).show(deviceFragment);
        } else { //我的
            fragmentTransaction.hide(deviceFragment).hide(indexFragment).show(mineFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops bus callbacks from querying or finishing after the screen is gone.
        pushEvents.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag first means a later onStart, for example back from another screen,
        // does not query again.
        if (isFirst) {
            isFirst = false;
            queryDeviceList();
        }
    }

    /**
     * 获取设备列表
     */
    private void queryDeviceList() {
        new GetDevicesList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Only String responses are parsed; any other type is ignored with no feedback.
                if (response instanceof String) {
                    String mResult = (String) response;
                    TbLog.e("获取设备列表：   " + mResult);
                    ResponseBaseDto<ArrayList<DeviceInfoDto>> dto = ResponseParseUtil.parseListObjectByResponse(mResult, new TypeReference<ResponseBaseDto<ArrayList<DeviceInfoDto>>>() {
                    });
                    // A null parse result skips everything below, including the relogin replay and
                    // the push id update.
                    if (dto != null) {
                        TbLog.e("response: " + dto.toString());
                        //重新登录后执行缓存的请求
                        if (GeekApplication.getInstance().getReLogin()) {
                            runCacherTask();
                            GeekApplication.getInstance().setReLogin(false);
                        }
                        if (dto.getCode() == Constant.SUCCESS) {
                            if (dto.getData() != null) {
                                List<DeviceInfoDto> datas = dto.getData();
                                if (datas != null) {
                                    // With exactly one entry the index resets to 0, and if that
                                    // entry has neither device id nor IMEI it is dropped, so the
                                    // cache holds an empty list and the no-device panel shows.
                                    if (datas.size() == 1) {
                                        CacherManager.getInstance().setDevIndex(0);
                                        DeviceInfoDto deviceInfoDto = datas.get(0);
                                        if (TextUtils.isEmpty(deviceInfoDto.getDeviceId()) && TextUtils.isEmpty(deviceInfoDto.getImei())) {
                                            datas.remove(0);
                                        }
                                    }
                                    // The cache is written before refreshDeviceLayout, which reads
                                    // the list back from it.
                                    CacherManager.getInstance().setAllDevices(datas);
                                    refreshDeviceLayout();
                                    if (!datas.isEmpty()) {
                                        // An index past the end falls back to the first device;
                                        // for example index 3 with 2 devices selects entry 0.
                                        int devIndex = CacherManager.getInstance().getDevIndex();
                                        DeviceInfoDto data = null;
                                        if (devIndex < datas.size()) {
                                            data = datas.get(devIndex);
                                        } else {
                                            data = datas.get(0);
                                        }
                                        CacherManager.getInstance().setDeviceInfoDto(data);
                                    }
                                    // Posted after the cache holds the new list and device, so bus
                                    // subscribers read current data; it is posted even when the
                                    // list is empty.
                                    refreshDeviceList();
                                }
                            }
                            // Reported after every success, even when data is null and the cache
                            // is left unchanged.
                            updateJPushId();
                        } else if (dto.getCode() == Constant.TOKEN_ERROR) {
                            Intent intent = new Intent(MainActivity.this, LoginAcitivity.class);
                            startActivity(intent);
                            ToastUtils.showLong(getResources().getString(R.string.str_user_login_other));
                            MainActivity.this.finish();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 用新的token重新执行上次缓存的请求
     */
    private void runCacherTask() {
        // The current token is read here and written into the cached URL below, so the replayed
        // request uses the token from the new login.
        String token = GeekApplication.getInstance().getToken();
        RequestTaskInfo lastTaskInfo = GeekApplication.getInstance().getLastTaskInfo();
        // With no cached task nothing is sent.
        if (null != lastTaskInfo) {
            TbLog.e("尝试执行缓存接口");
            String url = lastTaskInfo.getUrl();
            if (!TextUtils.isEmpty(url)){
                if (!TextUtils.isEmpty(url)) {
                    // Replaces the old token, from right after "access_token=" up to the next "&"
                    // or the end, by the new one, whatever the lengths. For example, with new
                    // token "zzz999" and "access_token=abc&x=1", the text "abc" is swapped.
                    String[] split = url.split("access_token=");
                    if (split.length > 1) {
                        int index = split[0].length() + "access_token=".length();
                        int end = url.indexOf('&', index);
                        url = url.substring(0, index) + token + (end < 0 ? "" : url.substring(end));
                        lastTaskInfo.setUrl(url);
                    }
                }
            }
            // Rebuilt with the cached method and listeners, reading the URL again so it carries
            // any token replaced above; the task info is not cleared, so it stays available for
            // later replays.
            MyStringRequest stringRequest = new MyStringRequest(lastTaskInfo.getMethod(), lastTaskInfo.getUrl(), lastTaskInfo.getListener(), lastTaskInfo.getErrorListener());
            GeekApplication.getQueue().add(stringRequest);
        }
    }

    private void refreshDeviceList() {
        // Posts a bean with default fields; this screen's own device listener reloads only for
        // actions 1, 3 and 4.
        DeviceMessageBean bean = new DeviceMessageBean();
        RxBus.getInstance().post(bean);
    }

    /**
     * 根据设备列表切换布局
     */
    private void refreshDeviceLayout() {
        List<DeviceInfoDto> allDevices = CacherManager.getInstance().getAllDevices();
        // A null list and an empty list both show the no-device panel and hide the content and the
        // menu.
        boolean visiable = allDevices != null && allDevices.size() > 0;
        lyContent.setVisibility(visiable ? View.VISIBLE : View.GONE);
        lyMainMenu.setVisibility(visiable ? View.VISIBLE : View.GONE);
        flNoneDevice.setVisibility(visiable ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取尚未授予的权限
     *
     * @param permission 需要检查的权限
     * @return 未授予的权限列表
     */
    public List<String> getNotGrantedPermissions(String[] permission) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        // Below API 23 permissions are granted at install time, so nothing needs asking and the
        // empty list is returned.
        if (Build.VERSION.SDK_INT < 23) {
            return needRequestPermissonList;
        } else {
            // A null array also yields an empty list, because the loop condition checks it first.
            for (int i = 0; permission != null && i < permission.length; i++) {
                if (checkSelfPermission(permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissonList.add(permission[i]);
                }
            }
        }
        return needRequestPermissonList;
    }

    protected void Requestpermission(String[] permission, int requestCode, String content) {
        // Asks only for what is still missing; when everything is already granted no dialog
        // appears, onRequestPermissionsResult is not called, and the notification check there is
        // skipped.
        if (permission.length != 0) {
            List<String> needRequestPermissonList = getNotGrantedPermissions(permission);
            if (needRequestPermissonList.size() != 0) {
                // The request code passed in must match a case in onRequestPermissionsResult;
                // onCreate passes 99.
                ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), requestCode);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 99: {
                LogUtils.e("onRequestPermissionsResult: " + grantResults.length);
                LogUtils.e("======================================================================================="
                );
                // Logs each grant result in the order the permissions were requested.
                for (int a : grantResults
                ) {
                    LogUtils.e("onRequestPermissionsResult: " + a);
                }
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果 有权限
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                //判断是否开启通知权限
                boolean notificationEnabled = NotificationUtils.isNotificationEnabled(this);
                TbLog.e("通知是否开启： " + notificationEnabled);
                if (!notificationEnabled) {
                    NotificationUtils.gotoSet(this);
                }
            }
        }
        // Other request codes only reach the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 更新极光推送id
     */
    private void updateJPushId() {
        // The id is sent as returned, with no check for an empty value.
        String registrationID = JPushInterface.getRegistrationID(this);
        TbLog.e("registrationID: " + registrationID);
        new UpdateJPushIdRequest(registrationID, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof String) {
                    String mResult = (String) response;
                    ResponseBaseDto<Object> dto = ResponseParseUtil.parseObjectByResponse(mResult, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (dto != null) {
                        // Any code other than success shows a failure toast; a parse failure or a
                        // network error shows nothing.
                        if (dto.getCode() != Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_modify_failed));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
