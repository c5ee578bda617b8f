/*
 * Shows the users stored on one door lock for one credential kind, taken from the "type" extra,
 * and lets the person add, rename or delete them. The list is loaded from the server, and
 * pull-to-refresh loads it again. Add and delete first reach the device over a P2P link, either
 * the current one or a new one, by sending mqttCtrl(1). The device reply on the "mqtt_ctrl" bus
 * tag then sends one server request, chosen by remoteOption and gated by reqDelStatus. The final
 * result comes back as a push through RxBus, which edits the adapter list in place. Rename goes
 * straight to the server.
 */
package com.welrirel.doorlock.activity.lock;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.BaseActivity;
import com.welrirel.doorlock.adapter.LocalLockUserAdapter;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.media.xm.bean.P2PInfo;
import com.welrirel.doorlock.message.bean.LockUserMessageBean;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.LockUserDto;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.AddLockUserRequest;
import com.welrirel.doorlock.net.request.DeleteLockUserRequest;
import com.welrirel.doorlock.net.request.ModifyLocalUserNameRequest;
import com.welrirel.doorlock.net.request.QueryLocalUserRequest;
import com.welrirel.doorlock.push.bean.JPushBean;
import com.welrirel.doorlock.rxbus.RxBus;
import com.welrirel.doorlock.rxbus.RxJavaHelper;
import com.welrirel.doorlock.utils.DialogUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.video.bean.DeviceInfo;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;
import com.jalvivia.sdk.XmMovieViewController;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import net.jalvivia.sdk_api.P2PStreamCall;

public class LocalUserActivity extends BaseActivity {

    @BindView(R.id.rv_lock_user)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_titlebar_right)
    LinearLayout lyRight;
    @BindView(R.id.swr_user_list)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from CacherManager in onCreate. The activity finishes there when it is null, so the
     * methods below can use it as set.
     */
    private DeviceInfoDto deviceInfoDto;
    /**
     * int type 类型 0 密码 1 卡 2 指纹 3 人脸
     */
    private int type;
    /**
     * True only for the two device type codes tested in initViews. It only decides whether the add
     * button in the title bar is shown.
     */
    private boolean isFaceLock;
    private LocalLockUserAdapter adapter;
    /**
     * Adapter position of the row last acted on from the swipe menu. modifyNameToServer and
     * delDeviceRequest read it later, when their dialog or device reply returns, so the request
     * targets whatever row is at that position by then.
     */
    private int selPosition;
    /**
     * Progress dialog from the latest connectDev call. mqttCtrl and p2pErrorConnect dismiss it and
     * set it to null.
     */
    private Dialog waitDialog;
    /**
     * True means no add or delete is waiting. It is set false when an add starts or a delete is
     * confirmed. mqttCtrl or a failed connect sets it back to true, so only the first device reply
     * after a request sends a server call.
     */
    private boolean reqDelStatus = true;//默认只允许一次的del请求
    /**
     * 1 means add and 2 means delete. It picks the request mqttCtrl sends. delLockUser sets it
     * only once the delete is confirmed, so a cancelled delete leaves a pending add as it was.
     */
    private int remoteOption = 0;
    /**
     * Name typed in the add dialog. It is kept until the device replies, because addDeviceRequest
     * is only called from mqttCtrl.
     */
    private String userName;

    /**
     * Push subscription made in initPushEvent and disposed in onDestroy.
     */
    private Disposable pushEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_user);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        if (getIntent() != null) {
            // Defaults to 1 when the extra is missing. The value picks the title, goes with every
            // server request, and is matched against the push eventSource.
            type = getIntent().getIntExtra("type", 1);
        }
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Returning here skips initViews, the first query and the push subscription, so nothing
        // later runs with a null device.
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        initViews();
        queryUserList();
        initPushEvent();

        XmMovieViewController.init(this);
    }

    //监听极光推送
    private void initPushEvent() {
        // Push results are taken on the main thread and apply only when the push device id equals
        // this lock's id. Both ids must be non-empty, so a push with no id is ignored.
        pushEvents = RxJavaHelper.with(RxBus.getInstance().toObservable(LockUserMessageBean.class))
                .toMain()
                .subscribe(new Consumer<LockUserMessageBean>() {
                    @Override
                    public void accept(LockUserMessageBean bean) {
                        if (bean != null) {
                            JPushBean jPushBean = bean.getjPushBean();
                            if (jPushBean != null) {
                                String msgDevId = jPushBean.getDeviceId();
                                String localDevId = deviceInfoDto.getDeviceId();
                                if (!TextUtils.isEmpty(msgDevId) && !TextUtils.isEmpty(localDevId) && localDevId.equals(msgDevId)) {
                                    // Event codes 0 and 1 are both treated as add results. Result
                                    // 0 appends a row, and results 1 to 4 only show a toast. Any
                                    // other result does nothing.
                                    if (jPushBean.getEventCode() == 1 || jPushBean.getEventCode() == 0) {//添加用户结果
                                        if (jPushBean.getResult() == 0) {

                                            Integer eventSource = jPushBean.getEventSource();
                                            Integer userId = jPushBean.getUserId();
                                            String deviceUserName = jPushBean.getDeviceUserName();

                                            // The new row is built only from the push payload,
                                            // with no re-query, and only for a user of this list's
                                            // type. Example: userId 12 and name "A" append one row
                                            // with id 12 and name "A".
                                            LockUserList deviceUserList = new LockUserList();
                                            deviceUserList.setName(deviceUserName);
                                            deviceUserList.setId(userId);
                                            List<LockUserList> data = adapter.getData();
                                            // Integer.valueOf(type).equals(...) is false for a
                                            // null eventSource, so a push with no source adds no
                                            // row. notifyDataSetChanged still runs either way.
                                            if (data != null && Integer.valueOf(type).equals(eventSource)) {
                                                data.add(deviceUserList);
                                            }
                                            adapter.notifyDataSetChanged();
                                        } else if (jPushBean.getResult() == 1) {//用户已存在
                                            ToastUtils.showShort(getResources().getString(R.string.str_device_user_exist));
                                        } else if (jPushBean.getResult() == 2) {//用户不存在
                                            ToastUtils.showShort(getResources().getString(R.string.str_device_user_no_exist));
                                        } else if (jPushBean.getResult() == 3) {//设备用户已满
                                            ToastUtils.showShort(getResources().getString(R.string.str_device_user_full));
                                        } else if (jPushBean.getResult() == 4) {//非管理员不能添加
                                            ToastUtils.showShort(getResources().getString(R.string.str_device_user_no_admin));
                                        }
                                    } else if (jPushBean.getEventCode() == 2) {//删除用户结果
                                        // Only result 0 counts as success. Any other value only
                                        // shows the failure toast and leaves the list as it is.
                                        boolean result = true;
                                        if (jPushBean.getResult() != 0) {
                                            result = false;
                                        }
                                        ToastUtils.showShort(getResources().getString(jPushBean.getResult() == 0 ? R.string.str_del_succ : R.string.str_del_failed));
                                        if (result) {//删除成功之后调用
                                            if (adapter != null) {
                                                List<LockUserList> data = adapter.getData();
                                                // This removes the row of the user the push names,
                                                // whichever row was swiped last and whoever deleted.
                                                for (int i = 0; i < data.size(); i++) {
                                                    // The null check on getUserId comes before the
                                                    // comparison, so a push without a user id removes
                                                    // nothing. The eventSource must also equal type. The
                                                    // break removes only the first match, for example
                                                    // the single row with id 12 when the push carries
                                                    // userId 12.
                                                    if (jPushBean.getUserId() != null && data.get(i).getId() == jPushBean.getUserId()
                                                            && Integer.valueOf(type).equals(jPushBean.getEventSource())) {
                                                        data.remove(i);
                                                        break;
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void initViews() {
        tvTitle.setText(getTitleTxt());
        if (deviceInfoDto != null) {
            // Other device types leave lyRight at the visibility the layout gives it.
            isFaceLock = deviceInfoDto.getType().equals("301001002") || deviceInfoDto.getType().equals("301002002");
            if (isFaceLock) {
                lyRight.setVisibility(isFaceLock ? View.VISIBLE : View.GONE);
            }
        }

        // The adapter gets the same type as the activity.
        adapter = new LocalLockUserAdapter(this, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh re-runs the whole query. queryUserList clears the spinner in both its
        // success and error callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryUserList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the bus handlers for "connected", "error_connect" and "mqtt_ctrl" on every
        // resume. They stay registered until onDestroy, so replies that arrive while the activity
        // is paused are still handled.
        BusUtils.register(this);
    }

    @OnClick({R.id.ly_title_bar_back, R.id.ly_titlebar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;
            case R.id.ly_titlebar_right://添加锁用户
                // Names are capped at 15 characters. Empty input shows a toast and opens a new
                // dialog through inputUserName. Non-empty input starts the device step, and the
                // server add happens only after the device replies.
                DialogHelper.showInput(LocalUserActivity.this).setInputMaxLength(15)
                        .setTitle(getResources().getString(R.string.str_alert))
                        .setContentHint(getResources().getString(R.string.str_input_lock_user_name))
                        .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                            @Override
                            public boolean check(DefInputPopup popup, TextView textView, String input) {
                                if (!TextUtils.isEmpty(input)) {
                                    addUserToDevice(input);
                                } else {
                                    ToastUtils.showShort(getResources().getString(R.string.str_input_lock_user_name));
                                    inputUserName();
                                }
                                return false;
                            }
                        }).show();
                break;
        }
    }

    //添加锁用户
    private void addUserToDevice(String name) {
        // Marks an add as pending before any connect, so the next device reply sends
        // addDeviceRequest. If a link exists and its did equals this lock's device_did, the
        // command goes out on it. If a link exists for another did, that link is stopped and this
        // lock is connected. With no link, the lock is connected. Any connect ends at sendCmd or
        // p2pErrorConnect.
        if (deviceInfoDto == null) return;
        reqDelStatus = false;//实际发起添加锁请求
        remoteOption = 1;
        boolean devConnected = P2PStreamCall.getInstance().isDevConnected();
        if (devConnected) {
            if (deviceInfoDto.getP2PInfo() != null) {
                String localDevId = deviceInfoDto.getP2PInfo().getDevice_did();
                String currentDid = P2PStreamCall.getInstance().getCurrentDid();
                if (!TextUtils.isEmpty(localDevId) && !TextUtils.isEmpty(currentDid) && localDevId.equals(currentDid)) {
                    userName = name;
                    P2PStreamCall.getInstanceP2P().mqttCtrl(1);
                } else {
                    userName = name;
                    P2PStreamCall.getInstance().stopConnect();
                    P2PInfo localP2Pinfo = deviceInfoDto.getP2PInfo();
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceDid(localDevId);
                    deviceInfo.setP2pPassword(localP2Pinfo.getP2p_password());
                    deviceInfo.setDeviceSn(localP2Pinfo.getDevice_sn());
                    deviceInfo.setServiceString(localP2Pinfo.getService_string());
                    connectDev(deviceInfo);
                }
            }
        } else {
            userName = name;
            P2PInfo p2Pinfo = deviceInfoDto.getP2PInfo();
            if (p2Pinfo != null) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceDid(p2Pinfo.getDevice_did());
                deviceInfo.setP2pPassword(p2Pinfo.getP2p_password());
                deviceInfo.setDeviceSn(p2Pinfo.getDevice_sn());
                deviceInfo.setServiceString(p2Pinfo.getService_string());
                connectDev(deviceInfo);
                TbLog.e("正在连接：  " + deviceInfo.toString());
            }
        }
    }

    /**
     * Stores the row position, then sends the menu index to edit or delete.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) { // 退出菜单。
            if (menuBridge != null) {
                menuBridge.closeMenu();
            }

            // Saved before branching because the edit and delete flows finish later and read
            // selPosition rather than the argument.
            selPosition = menuBridge.getAdapterPosition();
            // 菜单在RecyclerView的Item中的position。
            int position = menuBridge.getPosition();
            TbLog.e("actionPos: " + position + ",position: " + selPosition);

            // Index 0 is the edit item and index 1 is delete, because swipeMenuCreator adds edit
            // first.
            if (position == 0) {
                modifyName(selPosition, position);
            } else {
                delLockUser(selPosition, position);
            }
        }
    };

    /**
     * Same dialog as the title bar's add button. Each empty submit opens another one, so it keeps
     * asking until a name is given or the dialog is closed.
     */
    private void inputUserName() {
        DialogHelper.showInput(LocalUserActivity.this).setInputMaxLength(15)
                .setTitle(getResources().getString(R.string.str_alert))
                .setContentHint(getResources().getString(R.string.str_input_lock_user_name))
                .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                    @Override
                    public boolean check(DefInputPopup popup, TextView textView, String input) {
                        if (!TextUtils.isEmpty(input)) {
                            addUserToDevice(input);
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.str_input_lock_user_name));
                            inputUserName();
                        }
                        return false;
                    }
                }).show();
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete item is built first but added second. That keeps the order edit, then
            // delete, which the click listener relies on.
            SwipeMenuItem deleteItem = new SwipeMenuItem(LocalUserActivity.this).setBackground(R.color.color_del_color)
                    .setText(getResources().getString(R.string.str_delete))
                    .setWidth(200)
                    .setTextColor(getResources().getColor(R.color.white))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(new SwipeMenuItem(LocalUserActivity.this).setBackground(R.color.color_edit)
                    .setText(getResources().getString(R.string.str_edit))
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            swipeRightMenu.addMenuItem(deleteItem); // 在Item右侧添加删除菜单。
        }
    };

    /**
     * Types 0 to 3 each get their own title. Any other value falls back to the face title.
     */
    private String getTitleTxt() {
        switch (type) {
            case 0:
                return getResources().getString(R.string.str_pwd_manager);
            case 1:
                return getResources().getString(R.string.str_ic_manager);
            case 2:
                return getResources().getString(R.string.str_fp_manager);
            case 3:
                return getResources().getString(R.string.str_face_manager);
            default:
                return getResources().getString(R.string.str_face_manager);
        }
    }


    //删除门锁用户
    private void delLockUser(int position, int menuPosition) {
        // Ids below 10 are refused with a toast and no dialog. For example, id 5 only toasts,
        // while id 12 opens the confirm dialog. The delete flags are set only inside onConfirm.
        if (adapter != null) {
            List<LockUserList> data = adapter.getData();
            if (data != null) {
                LockUserList userList = data.get(position);
                int userId = userList.getId();
                if (userId < 10) {
                    ToastUtils.showLong(R.string.str_admin_user_cannot_del);
                } else {
                    DialogHelper.getChoseDialog(LocalUserActivity.this,
                            getResources().getString(R.string.str_alert),
                            String.format(getResources().getString(R.string.str_del_user_confirm), ""),
                            getResources().getString(R.string.str_confirm), new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    reqDelStatus = false;//实际发起删除锁请求
                                    remoteOption = 2;

                                    // Same three-way connection choice as addUserToDevice, but
                                    // userName is not touched. The row to delete is looked up from
                                    // selPosition when the device replies.
                                    boolean devConnected = P2PStreamCall.getInstance().isDevConnected();
                                    if (devConnected) {
                                        if (deviceInfoDto.getP2PInfo() != null) {
                                            String localDevId = deviceInfoDto.getP2PInfo().getDevice_did();
                                            String currentDid = P2PStreamCall.getInstance().getCurrentDid();
                                            if (!TextUtils.isEmpty(localDevId) && !TextUtils.isEmpty(currentDid) && localDevId.equals(currentDid)) {
                                                P2PStreamCall.getInstanceP2P().mqttCtrl(1);
                                            } else {
                                                P2PStreamCall.getInstance().stopConnect();
                                                P2PInfo localP2Pinfo = deviceInfoDto.getP2PInfo();
                                                DeviceInfo deviceInfo = new DeviceInfo();
                                                deviceInfo.setDeviceDid(localDevId);
                                                deviceInfo.setP2pPassword(localP2Pinfo.getP2p_password());
                                                deviceInfo.setDeviceSn(localP2Pinfo.getDevice_sn());
                                                deviceInfo.setServiceString(localP2Pinfo.getService_string());
                                                connectDev(deviceInfo);
                                            }
                                        }
                                    } else {
                                        P2PInfo p2Pinfo = deviceInfoDto.getP2PInfo();
                                        if (p2Pinfo != null) {
                                            DeviceInfo deviceInfo = new DeviceInfo();
                                            deviceInfo.setDeviceDid(p2Pinfo.getDevice_did());
                                            deviceInfo.setP2pPassword(p2Pinfo.getP2p_password());
                                            deviceInfo.setDeviceSn(p2Pinfo.getDevice_sn());
                                            deviceInfo.setServiceString(p2Pinfo.getService_string());
                                            connectDev(deviceInfo);
                                            TbLog.e("正在连接：  " + deviceInfo.toString());
                                        }
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    //添加用户请求
    private void addDeviceRequest(String userName) {
        // Sends the device id, type and name. On success it only shows a toast. The row appears
        // when the add push arrives.
        new AddLockUserRequest(deviceInfoDto.getDeviceId(), type, userName,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        ToastUtils.showShort(getResources().getString(R.string.str_add_user_pls));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShort(getResources().getString(R.string.str_add_failed));
            }
        });
    }

    //删除锁用户请求
    private void delDeviceRequest(int position) {
        // Reads the device info from CacherManager again instead of the field. The row stays in
        // the list until the delete push removes it.
        if (adapter != null) {
            List<LockUserList> data = adapter.getData();
            if (data != null) {
                LockUserList userList = data.get(position);
                DeviceInfoDto deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
                if (deviceInfoDto != null) {
                    LogUtils.e("deleting user id ----------> " + userList.getId());
                    new DeleteLockUserRequest(deviceInfoDto.getDeviceId(), userList.getId(), type,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object o) {
                                    ToastUtils.showShort(getResources().getString(R.string.str_user_deleting));
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtils.showShort(getResources().getString(R.string.str_del_failed));
                        }
                    });
                }
            }
        }
    }

    /**
     * 连接设备建立链接
     */
    private void connectDev(final DeviceInfo deviceInfo) {
        // connectDevice runs on a new thread, off the main thread. Its outcome is handled by
        // sendCmd and p2pErrorConnect, which listen on the "connected" and "error_connect" tags.
        String waitStr = getResources().getString(R.string.wait_connecting);
        // The dialog is kept in waitDialog so mqttCtrl or p2pErrorConnect can dismiss it.
        waitDialog = DialogUtils.showProgress(this, waitStr);
        waitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                P2PStreamCall.getInstance().connectDevice(deviceInfo);
            }
        }).start();
    }

    /**
     * Checks the position against the list size and fills the dialog with the current name. Empty
     * input only shows a toast and, unlike the add dialog, does not reopen. The request itself is
     * built from selPosition.
     */
    private void modifyName(int position, int menuPosition) {
        if (adapter != null) {
            List<LockUserList> data = adapter.getData();
            if (data != null) {
                int size = data.size();
                if (position < size) {
                    DialogHelper.showInput(this)
                            .setTitle(getResources().getString(R.string.str_alert))
                            .setInputMaxLength(15)
                            .setContent(data.get(position).getName())
                            .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                                @Override
                                public boolean check(DefInputPopup popup, TextView textView, String input) {
                                    if (!TextUtils.isEmpty(input)) {
                                        modifyNameToServer(input);
                                    } else {
                                        ToastUtils.showShort(getResources().getString(R.string.str_input_name_none));
                                    }

                                    return false;
                                }
                            }).show();
                }
            }
        }

    }

    //修改锁用户
    private void modifyNameToServer(String name) {
        // The server call and the local update both use selPosition. The local name changes only
        // after the server succeeds.
        if (adapter != null && deviceInfoDto != null) {
            List<LockUserList> userLists = adapter.getData();
            if (userLists != null) {
                if (selPosition < userLists.size()) {
                    new ModifyLocalUserNameRequest(deviceInfoDto.getDeviceId(), type, name,
                            userLists.get(selPosition).getId(), new Response.Listener() {
                        @Override
                        public void onResponse(Object o) {
                            ToastUtils.showShort(getResources().getString(R.string.str_modify_succ));
                            // selPosition is read again when the response arrives. The edited list
                            // is then handed back to the adapter through setNewData to redraw it.
                            userLists.get(selPosition).setName(name);
                            adapter.setNewData(userLists);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtils.showShort(getResources().getString(R.string.str_modify_failed));
                        }
                    });
                }
            }
        }
    }

    //查询锁用户列表
    private void queryUserList() {
        // The response is parsed only when it is a String. A parse with no data leaves the current
        // list in place. Otherwise the adapter data is replaced as a whole.
        if (deviceInfoDto != null) {
            new QueryLocalUserRequest(deviceInfoDto.getDeviceId(), type, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    // The spinner stops before parsing, so a body that cannot be parsed still ends
                    // the refresh.
                    swipeRefreshLayout.setRefreshing(false);
                    if (o instanceof String) {
                        String result = (String) o;
                        TbLog.e("queryUserList result: " + result);
                        ResponseBaseDto<LockUserDto> responseBaseDto = ResponseParseUtil.
                                parseListObjectByResponse(result, new TypeReference<ResponseBaseDto<LockUserDto>>() {

                                });

                        if (responseBaseDto != null && responseBaseDto.getData() != null) {
                            LockUserDto lockUserDto = responseBaseDto.getData();
                            List<LockUserList> userList = lockUserDto.getUserList();
                            adapter.setNewData(userList);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showShort(getResources().getString(R.string.str_get_user_failed_retry));
                }
            });
        }

    }

    //连接p2p错误信息
    @BusUtils.Bus(tag = "error_connect", threadMode = BusUtils.ThreadMode.MAIN)
    public void p2pErrorConnect(String error) {
        TbLog.e("ERROR_CONNECT........");
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        // The add or delete that waited for this connect is dropped, so a later reply sends nothing.
        reqDelStatus = true;
        ToastUtils.showShort(getResources().getString(R.string.str_conn_dev_failed));
    }

    //连接p2p成功之后发送指令
    @BusUtils.Bus(tag = "connected", threadMode = BusUtils.ThreadMode.MAIN)
    public void sendCmd() {
        TbLog.e("CONNECTED........");
        P2PStreamCall.getInstanceP2P().mqttCtrl(1);
    }

    //接收p2p消息
    @BusUtils.Bus(tag = "mqtt_ctrl", threadMode = BusUtils.ThreadMode.MAIN)
    public void mqttCtrl(String jsonString) {
        TbLog.e("mqttCtrl jsonString: " + jsonString);

        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        if (!reqDelStatus) {
            reqDelStatus = true;
            if (remoteOption == 1) {
                addDeviceRequest(userName);
            } else if (remoteOption == 2) {
                delDeviceRequest(selPosition);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        if (pushEvents != null) {
            pushEvents.dispose();
        }
    }
}
