/*
 * Shows the user's devices as pages of a ViewPager and sends taps on a page to the live-video
 * screen or the add-device flow. The selected index and device record live in the CacherManager
 * singleton, which the page-change listener and the device-list subscription both read and write,
 * so the pager and the cache point at the same device. DeviceMessageBean events on RxBus reload
 * the adapter from the cache, bring the index back in range and request video parameters for the
 * chosen device. JGPushMessageBean events turn a bind result into a toast. Both subscriptions
 * share one CompositeDisposable that is cleared with the view.
 */
package com.welrirel.doorlock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.SelectAddTypeActivity;
import com.welrirel.doorlock.activity.VideoActivity;
import com.welrirel.doorlock.adapter.IndexDevicePagerAdapter;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.message.bean.JGPushMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.VideoInfoDto;
import com.welrirel.doorlock.net.request.GetDeviceInfoRequest;
import com.welrirel.doorlock.net.request.GetVideoParamsRequest;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.TbLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class IndexFragment extends Fragment {

    private ViewPager viewPager;

    private IndexDevicePagerAdapter adapter;
    /**
     * Cleared, not disposed, in onDestroyView: clear() disposes the current subscriptions but
     * leaves the container usable, so a recreated view can add new ones through initPushListener.
     */
    private final CompositeDisposable pushEvents = new CompositeDisposable();
    /**
     * Before acting, the tapped page's device is stored as the current device. A position past the
     * end of the list (for example position 2 with two devices) shows a toast and returns, so
     * neither button reacts. If the adapter or its list is null, nothing is cached and the switch
     * below still runs.
     */
    private IndexDevicePagerAdapter.onPageItemClicked onPageItemClicked = new IndexDevicePagerAdapter.onPageItemClicked() {
        @Override
        public void onItemClicked(View rootItemView, View clickView, int position) {
            if (adapter != null && adapter.getDeviceInfoDtos() != null) {

                List<DeviceInfoDto> deviceInfoDtos = adapter.getDeviceInfoDtos();
                if (deviceInfoDtos == null || position >= deviceInfoDtos.size()) {
                    ToastUtils.showLong(getResources().getString(R.string.str_edit));
                    return;
                } else {
                    CacherManager.getInstance().setDeviceInfoDto(deviceInfoDtos.get(position));
                }
            }

            // Only the live-view and add-device views do anything; any other clicked id falls
            // through silently.
            switch (clickView.getId()) {
                case R.id.fl_index_real_time_online:
                    ToastUtils.showLong(getResources().getString(R.string.str_dev_connecting));
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("catEye","catEye");
                    startActivity(intent);
                    break;
                case R.id.ly_add_dev:
                    startActivity(new Intent(getContext(), SelectAddTypeActivity.class));
                    break;
            }
        }
    };
    private ImageView ivCircle;
    private FrameLayout flCircleOutSide;


    public IndexFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_index, container, false);
        ivCircle = (ImageView) v.findViewById(R.id.iv_index_real_time_circle);

        viewPager = (ViewPager) v.findViewById(R.id.vp_index_device);
        TbLog.e("IndexFragment ");
        adapter = new IndexDevicePagerAdapter(getContext(), onPageItemClicked);
        // Keeps up to three pages on each side of the current one attached, so nearby device pages
        // are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index must be stored first, because updateCacherDeviceInfo reads it back
                // from the cache rather than taking it as an argument.
                CacherManager.getInstance().setDevIndex(position);
                updateCacherDeviceInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Subscriptions are made here because their callbacks use the adapter and viewPager
        // created above; they end with the view.
        initPushListener();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes both bus subscriptions so that later events cannot reach the adapter or pager
        // of a destroyed view.
        pushEvents.clear();
    }

    /**
     * 缓存当前选中的设备，缺少视频参数时请求
     */
    private void updateCacherDeviceInfo() {
        if (adapter != null) {
            List<DeviceInfoDto> deviceInfoDtos = adapter.getDeviceInfoDtos();
            if (deviceInfoDtos == null) {
                return;
            }

            // The cached index can exceed a list that has since shrunk; for example, index 2 with
            // a two-device list fails the check and nothing is cached.
            int devIndex = CacherManager.getInstance().getDevIndex();
            if (devIndex < deviceInfoDtos.size()) {
                DeviceInfoDto infoDto = deviceInfoDtos.get(devIndex);

                // The request only starts the fetch. Its answer goes to
                // CacherManager.updateDeviceVideoInfo, so the device is cached on the next line
                // before its video data arrives.
                if (infoDto.getVideoInfoDto() == null) {
                    getVideoParams(infoDto.getDeviceId());
                }

                CacherManager.getInstance().setDeviceInfoDto(deviceInfoDtos.get(devIndex));
            }
        }
    }

    private void initPushListener() {
        //订阅设备变化消息
        pushEvents.add(RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class))
                .toMain().subscribe(new Consumer<DeviceMessageBean>() {
            @Override
            public void accept(DeviceMessageBean deviceMessageBean) throws Exception {


                // The device list is taken from the cache; the event object itself is not read. A
                // null list leaves the adapter as it was, and an empty list is still given to the
                // adapter but selects no page.
                List<DeviceInfoDto> allDevices = CacherManager.getInstance().getAllDevices();

                if (allDevices != null) {
                    if (adapter != null) {
                        adapter.setDeviceInfoDtos(allDevices);
                        adapter.notifyDataSetChanged();
                    }

                    //获取到设备列表
                    if (!allDevices.isEmpty()) {
                        int devIndex = CacherManager.getInstance().getDevIndex();
                        // Example: a cached index of 3 with two devices takes the else branch,
                        // which resets the index to 0 and shows the first device.
                        if (devIndex < allDevices.size()) {
                            DeviceInfoDto deviceInfoDto = allDevices.get(devIndex);
                            if (deviceInfoDto.getP2PInfo() == null) {
                                getVideoParams(deviceInfoDto.getDeviceId());
                            }
                            // When this changes the page, the listener's onPageSelected stores the
                            // index again and caches the device.
                            viewPager.setCurrentItem(devIndex);
                        } else {
                            //索引越界时回到第一个设备
                            CacherManager.getInstance().setDevIndex(0);
                            DeviceInfoDto deviceInfoDto = allDevices.get(0);
                            if (deviceInfoDto.getP2PInfo() == null) {
                                getVideoParams(deviceInfoDto.getDeviceId());
                            }
                            viewPager.setCurrentItem(0);
                        }
                    }
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        //订阅设备绑定推送事件
        pushEvents.add(RxJavaHelper.with(RxBus.getInstance().toObservable(JGPushMessageBean.class))
                .toMain().subscribe(new Consumer<JGPushMessageBean>() {
            @Override
            public void accept(JGPushMessageBean pushMessageBean) throws Exception {

                // Events without an inner push bean are dropped, so decodePushMessage can
                // dereference it without a check.
                if (pushMessageBean != null && pushMessageBean.getjPushBean() != null) {
                    decodePushMessage(pushMessageBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    private void decodePushMessage(JGPushMessageBean pushMessageBean) {

        int code = pushMessageBean.getjPushBean().getBindResult();

        // Codes 0 and 1 both count as a successful bind, 2 means already bound and 3 a changed
        // Wi-Fi; any other value, for example -1, shows the bind-failed text.
        switch (code) {
            case 0:
            case 1:
                bindResultShow(R.string.str_bind_succ);
                break;
            case 2:
                bindResultShow(R.string.str_dev_binded);
                break;
            case 3:
                bindResultShow(R.string.str_wifi_chaned);
                break;
            default:
                bindResultShow(R.string.str_bind_failed);
                break;
        }

    }

    /**
     * For message 100, arg1 picks a child of the pager by child index. The rotate animation then
     * runs with a linear interpolator, so it turns at a constant speed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    int next = msg.arg1;
                    Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.main_real_time_circle_roate);

                    View childAt = viewPager.getChildAt(next);
                    // Replaces the circle view found in onCreateView with the one inside the
                    // chosen child page.
                    ivCircle = (ImageView) childAt.findViewById(R.id.iv_index_real_time_circle);
                    if (ivCircle != null) {
                        TbLog.e("动画控件正常");
                        operatingAnim.setInterpolator(new LinearInterpolator());
                        ivCircle.startAnimation(operatingAnim);
                    } else {
                        TbLog.e("动画控件为null");
                    }
                    break;
            }
        }
    };

    private void bindResultShow(int strResId) {
        ToastUtils.showLong(strResId);
    }

    /**
     * Parses a string response into ResponseBaseDto<DeviceInfoDto>. Responses that are not strings
     * and errors return without effect.
     */
    private void queryDeviceInfo(String deviceId, View deviceMainbody, View editBody) {
        new GetDeviceInfoRequest(deviceId, new Response.Listener() {
            @Override
            public void onResponse(Object o) {

                if (o != null && o instanceof String) {
                    String result = (String) o;
                    ResponseBaseDto<DeviceInfoDto> responseBaseDto = ResponseParseUtil.parseListObjectByResponse(result, new TypeReference<ResponseBaseDto<DeviceInfoDto>>() {
                    });

                    if (responseBaseDto != null) {
                        DeviceInfoDto deviceInfoDto = responseBaseDto.getData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    //请求视频通话所需参数信息
    private void getVideoParams(String deviceId) {
        // Only string responses are parsed. When the wrapper parses, its data is handed to
        // CacherManager.updateDeviceVideoInfo, and network errors are dropped without notice.
        new GetVideoParamsRequest(deviceId, new Response.Listener() {
            @Override
            public void onResponse(Object o) {

                if (o != null && o instanceof String) {
                    String result = (String) o;


                    ResponseBaseDto<VideoInfoDto> responseBaseDto = ResponseParseUtil.parseListObjectByResponse(result, new TypeReference<ResponseBaseDto<VideoInfoDto>>() {
                    });

                    if (responseBaseDto != null) {
                        VideoInfoDto videoInfoDto = responseBaseDto.getData();
                        CacherManager.getInstance().updateDeviceVideoInfo(videoInfoDto);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }


}
