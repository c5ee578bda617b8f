/*
 * Shows one device's lock operation log as a paged list with pull-to-refresh and load-more.
 * onCreateView finds the views, sets up the adapter and asks for the first page. The refresh
 * listener and the adapter's load-more listener both call queryLogs, which uses endTime as its
 * cursor and stops when hasData is false. Each page first gets its date and time fields from
 * updateDateInfo. updateTitleInfo then appends the page to logDtos with day header rows, and the
 * whole list goes back to the adapter. month and day are static, so every instance of this class
 * shares them.
 */
package com.welrirel.doorlock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.adapter.OperationLogAdapter;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.ActionLogDto;
import com.welrirel.doorlock.net.dto.ActionLogList;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetActionLogRequest;
import com.welrirel.doorlock.utils.DateUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation log list
 *
 */
public class OperationLogFragment extends Fragment {
    /**
     * Both views are looked up from the inflated layout in onCreateView; queryLogs and the refresh
     * listener use them, so neither may run before that.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private OperationLogAdapter adapter;
    /**
     * Supplies the device id for each request; the no-argument constructor leaves it null, and
     * queryLogs then only logs and builds no request.
     */
    private DeviceInfoDto deviceInfoDto;

    /**
     * Reset to true by a pull-to-refresh and set to false by finishLoadDta; while false, load-more
     * only clears the footer's loading state.
     */
    private boolean hasData = true;// Whether more data can be loaded


    private Unbinder unbinder;
    /**
     * Paging cursor: the createTime of the last entry of the latest page, or 0 after a refresh or
     * once paging has ended.
     */
    private int endTime;
    /**
     * Month and day of the group the last appended row belongs to; -1 before any page and reloaded
     * from the list tail on each updateTitleInfo call.
     */
    private static int month = -1;
    private static int day = -1;
    /**
     * Rows handed to the adapter, header entries and log entries in display order; created on the
     * first non-empty page or the first refresh.
     */
    private List<ActionLogDto> logDtos;


    public OperationLogFragment(DeviceInfoDto mDeviceInfoDto) {
        deviceInfoDto = mDeviceInfoDto;
    }

    /**
     * Used when the system restores the fragment; DeviceLogsActivity then replaces it.
     */
    public OperationLogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operation_log, container, false);
        recyclerView  = view.findViewById(R.id.rv_operation_log);
        swipeRefreshLayout = view.findViewById(R.id.srl_operation_log);
        // initViews must run first so the adapter exists when the first page arrives and is handed
        // to it.
        initViews();
        queryLogs();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from the newest page: the flag and cursor are reset and the rows
                // emptied first, so the reply lands in an empty list and gets a first header.
                hasData = true;
                endTime = 0;
                if (logDtos != null){
                    logDtos.clear();
                }else{
                    logDtos = new ArrayList<ActionLogDto>(0);
                }
                if(adapter!=null){
                    adapter.setNewData(logDtos);
                }
                queryLogs();
            }
        });
        return view;
    }

    private void initViews() {
        adapter = new OperationLogAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Called by the adapter when the footer is reached; once paging has ended it only marks
        // the load done so the footer stops loading.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                if (hasData){
                    queryLogs();
                }else {
                    if (adapter != null){
                        adapter.loadMoreComplete();
                    }
                }
            }
        },recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests a page of 15 entries, using endTime as the cursor, and merges it into logDtos.
     * Every response stops the refresh spinner. An empty or short list, missing data or an unparsed
     * body ends paging.
     */
    private void queryLogs() {
        // A request is built only for a device with a non-empty id; otherwise the call just logs.
        if (deviceInfoDto != null && ( deviceInfoDto == null || !TextUtils.isEmpty(deviceInfoDto.getDeviceId()))) {
            final String deviceId = deviceInfoDto.getDeviceId();
            TbLog.e("deviceId: " + deviceId);
            // Offset 0, endTime as cursor and a page size of 15; the short-page check below relies
            // on the same 15.
            GetActionLogRequest request = new GetActionLogRequest(deviceInfoDto.getDeviceId(), 0, endTime, 15, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Only String bodies are handled; any other response object is dropped after
                    // the spinner stops.
                    if (response instanceof String) {
                        String result = (String) response;
                        TbLog.e("获取操作日志列表：   " + result);
                        ResponseBaseDto<ActionLogList> dto = ResponseParseUtil
                                .parseListObjectByResponse(result,
                                        new TypeReference<ResponseBaseDto<ActionLogList>>() {});
                        if (dto != null ) {
                            if (dto.getData()!= null ) {
                                List<ActionLogDto> list = dto.getData().getList();
                                if (list != null && !list.isEmpty()) {
                                    if (logDtos == null) {
                                        logDtos = new ArrayList<ActionLogDto>();
                                    }
                                    // Index of the last header already in the list, or 0 when
                                    // there is none; passed on to updateTitleInfo.
                                    int index = getLastTitleIndex(logDtos);

                                    // The cursor is read before grouping: a page whose last entry
                                    // has createTime 1200 makes the next load-more request use
                                    // 1200.
                                    endTime = list.get(list.size() - 1).getCreateTime();
                                    // Date fields must be filled before updateTitleInfo, which
                                    // groups rows by month and day.
                                    updateDateInfo(list);

                                    updateTitleInfo(logDtos, list, index);

                                    if (logDtos != null) {
                                        if(adapter!=null){
                                            // The whole accumulated list, headers included, is set
                                            // again, not just the new page.
                                            adapter.setNewData(logDtos);
                                        }
                                        // A page shorter than the 15 asked for is the last one.
                                        if (list.size() < 15){
                                            finishLoadDta();
                                        }
                                        TbLog.e("************endTime: " + endTime);
                                    }
                                }else {
                                    finishLoadDta();
                                }
                            }else {
                                finishLoadDta();
                            }
                        }else {
                            finishLoadDta();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stop the spinner, turn the load-more footer to its retry and say the load
                    // failed; a pull or a tap on the footer retries.
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    ToastUtils.showShort(R.string.str_operation_failed);
                }
            });
        } else {
            TbLog.e("deviceId  is null: ");
        }
    }

    /**
     * Ends paging: clears the cursor, blocks further loads through hasData and shows the end
     * footer. Called for an unparsed body, missing data, an empty list or a short page.
     */
    private void finishLoadDta() {
        endTime = 0;
        hasData = false;
        if (adapter !=null){
            adapter.loadMoreEnd();
        }
    }



    /**
     * Fills year, month, day, hour, minute and second of each entry from the text
     * DateUtils.getDateBySeconds gives for its createTime. The text needs a date part and a time
     * part split by a space, each with at least three fields split by '-' and ':'. An entry whose
     * text is empty or shaped otherwise keeps its fields, an empty field becomes 0, and a
     * non-numeric field makes Integer.parseInt throw NumberFormatException.
     */
    public static void updateDateInfo(List<ActionLogDto> list) {
        int size = list.size();
        ActionLogDto logDto;
        for (int i = 0; i < size; i++) {
            logDto = list.get(i);
            String dateTime = DateUtils.getDateBySeconds(logDto.getCreateTime());
            if (!TextUtils.isEmpty(dateTime)) {
                String[] temp = dateTime.split(" ");
                if (temp != null && temp.length > 1) {
                    if (temp[0].contains("-")) {
                        String[] ts = temp[0].split("-");
                        if (ts.length > 2) {
                            logDto.setYear(!TextUtils.isEmpty(ts[0]) ? Integer.parseInt(ts[0]) : 0);
                            logDto.setMonth(!TextUtils.isEmpty(ts[1]) ? Integer.parseInt(ts[1]) : 0);
                            logDto.setDay(!TextUtils.isEmpty(ts[2]) ? Integer.parseInt(ts[2]) : 0);
                        }
                    }
                    if (temp[1].contains(":")) {
                        String[] ts = temp[1].split(":");
                        if (ts.length > 2) {
                            logDto.setHour(!TextUtils.isEmpty(ts[0]) ? Integer.parseInt(ts[0]) : 0);
                            logDto.setMinute(!TextUtils.isEmpty(ts[1]) ? Integer.parseInt(ts[1]) : 0);
                            logDto.setSecond(!TextUtils.isEmpty(ts[2]) ? Integer.parseInt(ts[2]) : 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends sourceLogDtos to logDtos and inserts a header entry before each run of a new month
     * and day; entries of the last shown day extend its group instead of getting a second header.
     * Static and synchronized because month and day are class-wide state.
     */
    public static synchronized void updateTitleInfo(List<ActionLogDto> logDtos, List<ActionLogDto> sourceLogDtos, int startIndex) {
        // Seeds the group from the last shown row, so a page that continues that day adds no
        // header.
        if (logDtos.size() > 0) {
            ActionLogDto dto = logDtos.get(logDtos.size() - 1);
            month = dto.getMonth();
            day = dto.getDay();
        }

        // The shown rows stay in place; new entries of the last shown day join its group.
        List<ActionLogDto> tempList = new ArrayList<>();
        int size = sourceLogDtos.size();
        ActionLogDto logDto;
        for (int i = 0; i < size; i++) {
            logDto = sourceLogDtos.get(i);
            // A header starts each new month and day, and also the first row of an empty list even
            // if month and day still match values from an earlier call. Example: the list ends
            // with a 3/5 row and the page holds 3/5, 3/5, 3/4; the two 3/5 rows wait in tempList,
            // on 3/4 they are flushed, a 3/4 header follows, then the 3/4 row is appended last.
            if (logDto.getMonth() != month || logDto.getDay() != day || logDtos.size() == 0) {
                // Flushes the previous group's rows before the next header, keeping the order
                // header, rows.
                updateOrderList(tempList, logDtos);
                month = logDto.getMonth();
                day = logDto.getDay();
                ActionLogDto dto = new ActionLogDto();
                dto.setTitle(true);
                // Only a header placed at index 0 is marked first.
                dto.setFirst(logDtos.size() == 0);
                dto.setMonth(logDto.getMonth());
                dto.setDay(logDto.getDay());
                dto.setYear(logDto.getYear());
                logDtos.add(dto);
            } else {
                logDto.setTitle(false);
            }
            // An incoming entry that starts a group keeps its own isTitle value; one already
            // reporting true is not queued.
            if (!logDto.isTitle()) {
                tempList.add(logDto);
            }
        }
        // Appends the rows of the final group.
        updateOrderList(tempList, logDtos);
    }

    /**
     * Appends every row of newOrderList to source in order, then empties newOrderList so it can
     * collect the next group.
     */
    private synchronized static void updateOrderList(List<ActionLogDto> newOrderList, List<ActionLogDto> source) {
        if (source == null) {
            source = new ArrayList<>();
        }
        if (newOrderList != null && !newOrderList.isEmpty()) {
            int size = newOrderList.size();
            for (int i = 0; i < size; i++) {
                source.add(newOrderList.get(i));
            }
        }
        newOrderList.clear();
    }

    /**
     * Scans from the end for the last header row; returns 0 for a null or empty list or one with
     * no header.
     */
    private synchronized int getLastTitleIndex(List<ActionLogDto> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isTitle()) {
                    return i;
                }
            }
        }
        return 0;
    }
}
