/*
 * Lists the user's devices from CacherManager and keeps the list current from bus events. The list
 * is filled from the cache when the view is built, and again whenever a DeviceMessageBean with
 * action 0 arrives through RxBus. The subscription made in onCreateView is disposed in
 * onDestroyView. Tapping a row's child view stores that device in the cache and opens
 * DeviceManagerActivity with it.
 */
package com.welrirel.doorlock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.DeviceManagerActivity;
import com.welrirel.doorlock.adapter.IndexDevicesAdapter;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.message.bean.DeviceMessageBean;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.ViewHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 设备管理页面
 */

public class DeviceFragment extends Fragment{

    RecyclerView recyclerView;
    TextView tvTitle;
    LinearLayout lyTitleBack;
    private IndexDevicesAdapter adapter;
    /**
     * Set by initDevicePushListener each time the view is created and disposed with the view.
     */
    private Disposable pushEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_index_dev_list);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        lyTitleBack = (LinearLayout) view.findViewById(R.id.ly_title_bar_back);

        ImageView ivAdd = view.findViewById(R.id.iv_titlebar_right);
        // The right title bar slot shows the add-device icon.
        ivAdd.setImageResource(R.mipmap.ic_device_icon_add);

        View rightView = view.findViewById(R.id.ly_titlebar_right);
        rightView.setOnClickListener(onClickListener);
        initViews();
        // Subscribed after initViews, so the adapter already exists when an event arrives.
        initDevicePushListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops bus updates from reaching an adapter whose view is gone.
        if (pushEvents != null) {
            pushEvents.dispose();
        }
    }

    private void initViews(){

        tvTitle.setText(getResources().getString(R.string.str_my_devices));
        // The back control is hidden on this page.
        lyTitleBack.setVisibility(View.GONE);
        adapter = new IndexDevicesAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(ViewHelper.getLineItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The parameter named adapter shadows the field, so the field is reached through
                // DeviceFragment.this.
                if(DeviceFragment.this.adapter != null){
                    // DeviceManagerActivity works on the cached device, so the tapped one is cached.
                    CacherManager.getInstance().setDeviceInfoDto(DeviceFragment.this.adapter.getData().get(position));
                    Intent intent = new Intent(getContext(), DeviceManagerActivity.class);
                    // Passes the tapped device, a Serializable, under the key "device_indefo".
                    intent.putExtra("device_indefo", DeviceFragment.this.adapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });

        // Fills the list from the cache right away, before any bus event.
        updateAdapter();
    }

    //设备监听
    private void initDevicePushListener(){
        pushEvents = RxJavaHelper.with(RxBus.getInstance().toObservable(DeviceMessageBean.class)).toMain()
                .subscribe(new Consumer<DeviceMessageBean>() {
                    @Override
                    public void accept(DeviceMessageBean deviceMessageBean) {
                        TbLog.e("DeviceFragment initDevicePushListener ");
                        // Only action 0 reloads the list from the cache; other actions are
                        // ignored.
                        if(deviceMessageBean.getAction() == 0){
                            //设备更新
                            updateAdapter();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the event stream are swallowed without action.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    //数据更新
    private void updateAdapter(){
        // A null list from the cache leaves the shown rows as they are.
        List<DeviceInfoDto> dtoList = CacherManager.getInstance().getAllDevices();
        if(dtoList != null && adapter != null){
            adapter.setNewData(dtoList);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            int id = view.getId();
        }
    };


}
