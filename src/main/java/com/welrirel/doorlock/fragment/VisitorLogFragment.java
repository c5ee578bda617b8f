/*
 * Shows one device's visitor records as a paged list with pull-to-refresh and load-more, and opens
 * video playback for a tapped record. onCreateView finds the views, sets up the adapter and asks
 * for the first page. Refresh and load-more both call queryLogs, which uses endTime as its cursor
 * and pages 10 records at a time. Each page gets its date fields from updateDateInfo and is
 * appended to alarmDtos with day header rows by updateTitleInfo; finishLoadDta ends paging. A
 * child click passes the record's file date and name, with the device id, to
 * VideoPlayBackActivity. month and day are static, shared by every instance.
 */
package com.welrirel.doorlock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.activity.VideoPlayBackActivity;
import com.welrirel.doorlock.adapter.VisitorLogAdapter;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.net.dto.AlarmLogList;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.LogContentInfo;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetVisitorLogRequest;
import com.welrirel.doorlock.utils.DateUtils;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor Record List
 *
 */
public class VisitorLogFragment extends Fragment {

    /**
     * Read by each request and by the playback launch; null when built through the no-argument
     * constructor, so a click only reaches the launch once records have loaded for a device.
     */
    private DeviceInfoDto deviceInfoDto;


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VisitorLogAdapter adapter;


    /**
     * True until finishLoadDta runs; a pull sets it back. While false, load-more only marks the
     * load done.
     */
    private boolean hasData = true;// Is there data

    /**
     * Paging cursor: the createTime of the last record of the latest page, or 0 after a refresh or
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
     * Display rows, header entries and records in order; handed whole to the adapter after each
     * page.
     */
    private List<AlarmLogDto> alarmDtos;

    public VisitorLogFragment(DeviceInfoDto mDeviceInfoDto) {
        deviceInfoDto = mDeviceInfoDto;
    }

    /**
     * Leaves deviceInfoDto null; queryLogs then only logs and builds no request.
     */
    public VisitorLogFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operation_log, container, false);
        recyclerView = view.findViewById(R.id.rv_operation_log);
        swipeRefreshLayout = view.findViewById(R.id.srl_operation_log);
        // initViews must run first so the adapter exists when the first page arrives.
        initViews();
        queryLogs();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from the newest page: the flag and cursor are reset and the rows
                // emptied before the new request.
                hasData = true;
                endTime =0;
                if (alarmDtos!= null){
                    alarmDtos.clear();
                }else {
                    alarmDtos = new ArrayList<AlarmLogDto>(0);
                }
                if (adapter != null){
                    adapter.setNewData(alarmDtos);
                }
                queryLogs();
            }
        });
        return view;
    }

    private void initViews() {
        TbLog.e("AlarmLogFragment initViews");
        adapter = new VisitorLogAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener (new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is reached through VisitorLogFragment.this because the callback's
                // parameter named adapter hides it.
                if (VisitorLogFragment.this.adapter != null){
                    List<AlarmLogDto> data = VisitorLogFragment.this.adapter.getData();
                    // Headers and records share one list, so the position is bounds-checked. Only
                    // a record whose content info has both a non-empty file date and a non-empty
                    // file name opens playback.
                    if (data != null && position < data.size()){
                        AlarmLogDto alarmLogDto = data.get(position);
                        if (alarmLogDto != null && alarmLogDto.getContentInfo() != null){
                            LogContentInfo contentInfo = alarmLogDto.getContentInfo();
                            String fileDate = contentInfo.getFileDate();
                            String fileName = contentInfo.getFileName();
                            if (!TextUtils.isEmpty(fileDate) && !TextUtils.isEmpty(fileName)){
                                switchPlayBackActivity(fileDate,fileName);
                            }
                        }
                    }
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                // Once paging has ended, only marks the load done so the footer stops loading.
                if (hasData ){
                    queryLogs();
                }else {
                    if (adapter != null){
                        adapter.loadMoreComplete();
                    }
                }
            }
        },recyclerView);
    }

    /**
     * Starts VideoPlayBackActivity with the extras date, name and deviceId, the id turned into a
     * String with String.valueOf.
     */
    private void switchPlayBackActivity(String date,String name) {
        Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("name", name);
        intent.putExtra("deviceId", String.valueOf(deviceInfoDto.getDeviceId()));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Requests a page of 10 entries, using endTime as the cursor, and merges it into alarmDtos.
     * Every response stops the refresh spinner. An empty or short list, missing data or an unparsed
     * body ends paging.
     */
    private void queryLogs() {
        // A request is built only for a device with a non-empty id; otherwise the call just logs.
        if (deviceInfoDto != null && ( deviceInfoDto == null || !TextUtils.isEmpty(deviceInfoDto.getDeviceId()))) {
            final String deviceId = deviceInfoDto.getDeviceId();
            TbLog.e("deviceId: " + deviceId);
            // Offset 0, endTime as cursor and a page size of 10; the short-page check below relies
            // on the same 10.
            GetVisitorLogRequest request = new GetVisitorLogRequest(deviceId, 0, endTime, 10, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Only String bodies are handled; any other response object is dropped after
                    // the spinner stops.
                    if (response instanceof String) {
                        String result = (String) response;
                        TbLog.e("获取f访客日志列表：   " + result);
                        ResponseBaseDto<AlarmLogList> dto = ResponseParseUtil
                                .parseListObjectByResponse(result,
                                        new TypeReference<ResponseBaseDto<AlarmLogList>>() {
                                        });

                        if (dto != null) {
                            if (dto.getData() != null) {
                                List<AlarmLogDto> list = dto.getData().getList();
                                if (list != null && !list.isEmpty()) {
                                    if (alarmDtos == null) {
                                        alarmDtos = new ArrayList<>();
                                    }
                                    // Index of the last header already in the list, or 0 when
                                    // there is none; passed on to updateTitleInfo.
                                    int index = getLastTitleIndex(alarmDtos);
                                    // The cursor is read before grouping: a page whose last record
                                    // has createTime 900 makes the next load-more request use 900.
                                    endTime = list.get(list.size() - 1).getCreateTime();
                                    // Date fields must be filled before updateTitleInfo, which
                                    // groups rows by month and day.
                                    updateDateInfo(list);

                                    updateTitleInfo(alarmDtos, list, index);
                                    if (alarmDtos != null) {
                                        if (adapter != null){
                                            // The whole accumulated list, headers included, is set
                                            // again, not just the new page.
                                            adapter.setNewData(alarmDtos);
                                        }
                                        // A page shorter than the 10 asked for is the last one.
                                        if (list.size() < 10){
                                            finishLoadDta();
                                        }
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
     * Appends sourceLogDtos to logDtos and inserts a header row before each new month and day
     * group; records that continue the last shown day join its group. Static and synchronized
     * because month and day are static.
     */
    private static synchronized void updateTitleInfo(List<AlarmLogDto> logDtos, List<AlarmLogDto> sourceLogDtos, int startIndex) {
        if (logDtos.size() > 0) {
            AlarmLogDto dto = logDtos.get(logDtos.size() - 1);
            month = dto.getMonth();
            day = dto.getDay();
        }
        // The shown rows stay in place; new entries of the last shown day join its group.
        List<AlarmLogDto> tempList = new ArrayList<>();
        int size = sourceLogDtos.size();
        AlarmLogDto logDto;
        for (int i = 0; i < size; i++) {
            logDto = sourceLogDtos.get(i);
            // A header starts each new month and day, and also the first row of an empty list.
            // Example: the list ends with a 7/2 row and the page holds 7/2, 7/1; the 7/2 record
            // waits in tempList, on 7/1 it is flushed, a 7/1 header follows, then the 7/1 record
            // is appended last.
            if (logDto.getMonth() != month || logDto.getDay() != day || logDtos.size() == 0) {
                // Flushes the previous group's rows before the next header, keeping the order
                // header, rows.
                updateOrderList(tempList, logDtos);
                month = logDto.getMonth();
                day = logDto.getDay();
                AlarmLogDto dto = new AlarmLogDto();
                dto.setTitle(true);
                // Only a header placed at index 0 is marked first.
                dto.setFirst(logDtos.size() == 0);
                dto.setMonth(month);
                dto.setDay(day);
                dto.setYear(logDto.getYear());
                logDtos.add(dto);
            } else {
                logDto.setTitle(false);
            }
            // A record that starts a group keeps its own isTitle value; one already reporting true
            // is not queued.
            if (!logDto.isTitle()) {
                tempList.add(logDto);
            }
        }
        // Appends the rows of the final group.
        updateOrderList(tempList, logDtos);
    }

    /**
     * Fills year, month, day, hour, minute and second of each record from the text
     * DateUtils.getDateBySeconds gives for its createTime. The text needs a date part and a time
     * part split by a space, each with at least three fields split by '-' and ':'. Text that is
     * empty or shaped otherwise leaves the fields as they were, an empty field becomes 0, and a
     * non-numeric field makes Integer.parseInt throw NumberFormatException.
     */
    private synchronized void updateDateInfo(List<AlarmLogDto> list) {
        int size = list.size();
        AlarmLogDto logDto;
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
     * Appends every row of newOrderList to source in order, then empties newOrderList so it can
     * collect the next group.
     */
    private synchronized static void updateOrderList(List<AlarmLogDto> newOrderList, List<AlarmLogDto> source) {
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
    private synchronized int getLastTitleIndex(List<AlarmLogDto> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                AlarmLogDto dto = list.get(i);
                if (dto.isTitle()) {
                    return i;
                }
            }
        }
        return 0;
    }
}
