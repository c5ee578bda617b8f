/*
 * Lists the sub-users a door-lock device is shared with, and lets the owner add one by an 11-digit
 * phone number or remove one after confirming. The device comes from CacherManager in onCreate. If
 * it is absent, the screen closes before any view is set up or request sent, which is why
 * querySubUsers reads deviceInfoDto without a null check. A successful add or delete calls
 * querySubUsers again, so the list and the count label are rebuilt from the server's reply rather
 * than edited locally. Pull-to-refresh goes through the same query.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.adapter.SubUserAdapter;
import com.welrirel.doorlock.cache.CacherManager;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.dialog.DefInputPopup;
import com.welrirel.doorlock.dialog.DialogHelper;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.SubUserDto;
import com.welrirel.doorlock.net.request.AddSubUserRequest;
import com.welrirel.doorlock.net.request.DeleteSubUserRequest;
import com.welrirel.doorlock.net.request.QuerySubUserRequest;
import com.welrirel.doorlock.utils.StringUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.weight.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备共享
 *
 */
public class ShareDeviceActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_sub_user_count)
    TextView tvSubUserCount;

    @BindView(R.id.rv_sub_users)
    RecyclerView recyclerView;

    @BindView(R.id.srf_sub_users)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ewm)
    ImageView ewm;

    @BindView(R.id.ly_add_share_user)
    LinearLayout lyAddShareUser;

    /**
     * The device whose sharing is managed. It is set once in onCreate from the cache and read by
     * each of the three request builders for its device id.
     */
    private DeviceInfoDto deviceInfoDto;

    /**
     * Holds the sub-user rows. Delete taps on a row arrive through its child-click listener as an
     * adapter position.
     */
    private SubUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device);
        ButterKnife.bind(this);
        StatusBarUtils.StatusBarLightMode(this, true);
        // Must be loaded before initViews and querySubUsers, because the query dereferences it
        // unguarded.
        deviceInfoDto = CacherManager.getInstance().getDeviceInfoDto();
        // Without a device there is nothing to share, so the activity closes and returns before
        // binding listeners or sending a request.
        if (deviceInfoDto == null) {
            finish();
            return;
        }
        initViews();
        // Initial load; the count label and the list keep their layout defaults until this reply
        // arrives.
        querySubUsers();
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.str_share_dev));

        adapter = new SubUserAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Only the row's delete control is acted on; clicks on other child views are ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_del_sub_user) {
                    delUseEvent(position);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared in the response and error listeners of querySubUsers.
                swipeRefreshLayout.setRefreshing(true);
                querySubUsers();
            }
        });
    }

    private void delUseEvent(int position) {
        if (adapter != null) {
            List<SubUserDto> subUserDtos = adapter.getData();
            // Returns on a null or empty list instead of indexing into it; otherwise the position
            // is used directly as an index into the adapter data.
            if (subUserDtos == null || subUserDtos.isEmpty()) {
                return;
            }

            final SubUserDto subUserDto = subUserDtos.get(position);
            delUserConfirm(subUserDto);
        }
    }

    private void delUserConfirm(SubUserDto subUserDto) {
        // The message is the str_del_user_confirm format filled with the sub-user's name. The
        // server call happens only in onConfirm, so dismissing the dialog deletes nothing.
        DialogHelper.getChoseDialog(this, getResources().getString(R.string.str_confirm), String.format(getResources().getString(R.string.str_del_user_confirm), subUserDto.getName()), getResources().getString(R.string.str_confirm),  new OnConfirmListener() {
            @Override
            public void onConfirm() {
                doDelUSerFromServer(subUserDto);
            }
        }).show();
    }

    private void doDelUSerFromServer(final SubUserDto subUserDto) {
        if (deviceInfoDto == null) {
            return;
        }

        // The delete is addressed by the device id and the sub-user's user id. The request object
        // is not kept, and its outcome is handled only by the two listeners below.
        new DeleteSubUserRequest(deviceInfoDto.getDeviceId(),
                subUserDto.getUserId(), new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Non-string responses and unparsable bodies end silently with no toast.
                        if (response instanceof String) {
                            String resp = (String) response;
                            TbLog.e("删除结果： " + resp);
                            ResponseBaseDto<Object> responseBaseDto = ResponseParseUtil.parseListObjectByResponse(resp, new TypeReference<ResponseBaseDto<Object>>() {
                            });
                            if (responseBaseDto != null) {
                                TbLog.e("response: " + responseBaseDto.toString());
                                // On success the list is fetched again, so the deleted row and the
                                // lowered count appear. A server-side failure shows the server's
                                // own message.
                                if (responseBaseDto.getCode() == Constant.SUCCESS) {
                                    ToastUtils.showLong(getResources().getString(R.string.str_del_succ));
                                    querySubUsers();
                                } else {
                                    ToastUtils.showLong(responseBaseDto.getMsg());
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request-level error gets a fixed message and leaves the list unchanged.
                ToastUtils.showLong(getResources().getString(R.string.str_del_failed));
            }
        });
    }

    @OnClick({R.id.ly_title_bar_back, R.id.ly_add_share_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_title_bar_back:
                finish();
                break;

            case R.id.ly_add_share_user:
                // Numeric input capped at 11 characters. Together with the length check below,
                // only input of exactly 11 characters reaches AddSubUSer.
                DialogHelper.showInput(this)
                        .setContentHint(getResources().getString(R.string.str_input_sub_user_phone))
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setTitle(getResources().getString(R.string.str_add_share_user))
                        .setInputMaxLength(11)
                        .setOnCheckListener(new DefInputPopup.OnCheckListener() {
                            @Override
                            public boolean check(DefInputPopup popup, TextView contentView, String content) {
                                // Example: 10 digits give length 10, which is <= 10, so a toast
                                // asks for a complete number; 11 digits pass and are sent. Both
                                // branches return false.
                                if (TextUtils.isEmpty(content) || content.length() <= 10) {
                                    ToastUtils.showLong(getResources().getString(R.string.str_input_phone_complete));
                                } else {
                                    AddSubUSer(content);
                                }
                                return false;
                            }
                        }).show();
                break;
        }
    }

    private void AddSubUSer(final String phone) {
        if (deviceInfoDto == null) {
            return;
        }

        new AddSubUserRequest(deviceInfoDto.getDeviceId(), 1, 1,
                2, phone, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                TbLog.e("添加结果: " + response.toString());
                if (response instanceof String) {
                    String resp = (String) response;
                    ResponseBaseDto<Object> responseBaseDto = ResponseParseUtil.parseObjectByResponse(resp, new TypeReference<ResponseBaseDto<Object>>() {
                    });
                    if (responseBaseDto != null) {
                        // On success the list is refreshed from the server. On failure the
                        // server's message is shown, or the generic add-failed text when that
                        // message is null or empty.
                        if (responseBaseDto.getCode() == Constant.SUCCESS) {
                            ToastUtils.showLong(getResources().getString(R.string.str_add_succ));
                            querySubUsers();
                        } else {
                            // The fallback keeps an empty server message from producing an empty
                            // toast.
                            if (responseBaseDto.getMsg() == null || StringUtils.isEmpty(responseBaseDto.getMsg())) {
                                ToastUtils.showLong(getResources().getString(R.string.str_add_failed));
                            } else {
                                ToastUtils.showLong(responseBaseDto.getMsg());
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showLong(getResources().getString(R.string.str_add_failed));
            }
        });
    }

    /**
     * Fetches the sub-user list for the current device and replaces the adapter data wholesale. It
     * runs on start, on pull-to-refresh, and after each successful add or delete, and relies on
     * onCreate having ensured deviceInfoDto is non-null.
     */
    private void querySubUsers() {
        new QuerySubUserRequest(deviceInfoDto.getDeviceId(),
                10, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Cleared before any parsing, so the spinner stops even when the body is not a
                // String or fails to parse.
                swipeRefreshLayout.setRefreshing(false);
                if (response instanceof String) {
                    String resp = (String) response;
                    TbLog.e("获取子用户列表： " + resp);
                    ResponseBaseDto<ArrayList<SubUserDto>> listResponseBaseDto = ResponseParseUtil.parseListObjectByResponse(resp, new TypeReference<ResponseBaseDto<ArrayList<SubUserDto>>>() {
                    });
                    if (listResponseBaseDto != null) {
                        List<SubUserDto> subUserDtoList = listResponseBaseDto.getData();
                        // A null data field leaves the previous list and count in place. An empty
                        // list sets the count to 0 and clears the rows.
                        if (subUserDtoList != null) {
                            // Concatenation turns the int into text; setText given a bare int
                            // would treat it as a string resource id.
                            tvSubUserCount.setText("" + subUserDtoList.size());
                            if (adapter != null) {
                                adapter.setNewData(subUserDtoList);
                            }
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the spinner on failure too; otherwise a refresh gesture would leave it
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showLong(getResources().getString(R.string.str_get_user_failed_retry));
            }
        });
    }

}
