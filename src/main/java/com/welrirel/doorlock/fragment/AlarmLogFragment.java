/*
 * Shows a device's alarm log as a list grouped by day, fetched ten entries at a time and paged
 * backwards by creation time. queryLogs sends the device id with endTime as the cursor. Each
 * returned page has its dates parsed by updateDateInfo, then updateTitleInfo appends it to
 * alarmLogDtos, adding a title row whenever the day changes, and that same list is handed back to
 * the adapter. Pull-to-refresh clears the list and the cursor, while load-more repeats the query
 * until a short, empty or unparsed page calls finishLoadDta. Tapping a row's child view loads that
 * row's image on a worker thread and shows it rotated in a dialog.
 */
package com.welrirel.doorlock.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.ZoomMediaLoader;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.adapter.AlarmLogAdapter;
import com.welrirel.doorlock.bean.PhotoBean;
import com.welrirel.doorlock.image.loader.ImagePreviewLoader;
import com.welrirel.doorlock.net.ResponseParseUtil;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.net.dto.AlarmLogList;
import com.welrirel.doorlock.net.dto.DeviceInfoDto;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetAlarmLogRequest;
import com.welrirel.doorlock.utils.BitmapUtils;
import com.welrirel.doorlock.utils.DateUtils;
import com.welrirel.doorlock.utils.ImageDialog;
import com.welrirel.doorlock.utils.TbLog;
import com.welrirel.doorlock.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警日志界面
 */

public class AlarmLogFragment extends Fragment{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DeviceInfoDto deviceInfoDto;
    private AlarmLogAdapter adapter;
    /**
     * Cursor for paging: the createTime of the oldest entry loaded so far. It is 0 for the first
     * page, after a refresh and after the end is reached.
     */
    private int endTime;
    /**
     * Holds both title rows and log entries in display order. The adapter is given this same list,
     * which is grown in place.
     */
    private List<AlarmLogDto> alarmLogDtos;
    /**
     * Cleared by finishLoadDta and set again on refresh. While it is false, load-more requests
     * only complete without querying.
     */
    private boolean hasData = true;
    /**
     * Month and day of the group that the last appended row belongs to. Being static, they are
     * shared by every instance of this fragment and carried from one page to the next.
     */
    private static int month = -1;
    private static int day = -1;

    public AlarmLogFragment() {
    }

    /**
     * Only this constructor sets the device. With the no-argument one, deviceInfoDto stays null
     * and queryLogs sends no request.
     */
    public AlarmLogFragment(DeviceInfoDto deviceInfoDto) {
        this.deviceInfoDto = deviceInfoDto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_operation_log,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_operation_log);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_operation_log);

        initViews();

        // The first page is requested as soon as the view is built.
        queryLogs();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: load-more is enabled again, the cursor goes back to 0
                // and the shown rows are emptied before the first page is fetched again.
                hasData = true;
                endTime = 0;
                if(alarmLogDtos != null){
                    alarmLogDtos.clear();
                }else{
                    alarmLogDtos = new ArrayList<>(0);
                }
                if(adapter != null){
                    adapter.setNewData(alarmLogDtos);
                }
                queryLogs();
            }
        });

        //预览图片初始化。
        ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());

        return view;
    }

    private void initViews(){
        adapter = new AlarmLogAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startPreview(position);
            }
        });

        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Once hasData is false, completing the request only hides the footer's progress and no
        // query is sent.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(hasData){
                    queryLogs();
                }else{
                    if(adapter != null){
                        adapter.loadMoreComplete();
                    }
                }
            }
        },recyclerView);

    }

    /**
     * 进行图片预览
     * @param position 预览图片的位置
     */
    private void startPreview(int position){

        if(adapter != null){
            // The photo list is built from every adapter row, title rows included, so position
            // indexes both lists alike.
            List<PhotoBean> photoBeans = updatePhotoBean(adapter.getData());
            if(photoBeans != null){
                // Glide's submit().get() blocks, so the load runs on its own thread and the
                // dialog opens back on the main thread.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                @Override
                public void run() {
                try{
                    Bitmap bitmap = Glide.with(activity)
                            .asBitmap()
                            .load(photoBeans.get(position).getUrl())
                            .submit()
                            .get();

                    // The loaded bitmap is turned by 90 before it is shown.
                    final Bitmap turned = BitmapUtils.adjustPhotoRotation(bitmap,90);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ImageDialog(activity,R.style.DialogActivity,0,0,turned).show();
                        }
                    });
                }catch (Exception e){
                    // On any failure, including a load error, only the stack trace is printed and
                    // no dialog appears.
                    e.printStackTrace();
                }
                }
                }).start();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 查询日志
     */
    private void queryLogs(){
        // Without a device id nothing is requested.
        if(deviceInfoDto != null && !TextUtils.isEmpty(deviceInfoDto.getDeviceId())){
            TbLog.e("deviceId: " + deviceInfoDto.getDeviceId());
            // Arguments are the device id, 0, the cursor endTime and a page size of 10, which
            // matches the size check below.
            new GetAlarmLogRequest(deviceInfoDto.getDeviceId(), 0, endTime, 10, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The spinner stops for every reply. A reply that is not a String is otherwise
                    // ignored.
                    swipeRefreshLayout.setRefreshing(false);
                    if(response instanceof  String){
                        String responseStr = (String) response;
                        TbLog.e("获取报警日志列表：   "  + responseStr);
                        // Parsed as a ResponseBaseDto wrapping an AlarmLogList. A null result,
                        // null data or an empty list all end paging.
                        ResponseBaseDto responseBaseDto = ResponseParseUtil.parseListObjectByResponse(responseStr, new TypeReference<ResponseBaseDto<AlarmLogList>>(){});
                        if(responseBaseDto != null){
                            TbLog.e("response: "  +  responseBaseDto.toString());
                            if(responseBaseDto.getData() != null){
                                List<AlarmLogDto> list = ((AlarmLogList) responseBaseDto.getData()).getList();
                                if(list != null && !list.isEmpty()){
                                    if(alarmLogDtos == null){
                                        alarmLogDtos = new ArrayList<>();
                                    }

                                    // The last entry of the page becomes the next cursor, so the
                                    // next request continues after it.
                                    endTime = list.get(list.size() - 1).getCreateTime();

                                    // Dates must be filled in before grouping, since
                                    // updateTitleInfo compares month and day.
                                    updateDateInfo(list);
                                    int index = getLastTitleIndex(alarmLogDtos);
                                    updateTitleInfo(alarmLogDtos,list,index);

                                    if(alarmLogDtos != null){
                                        TbLog.e("获取报警列表结果: " + alarmLogDtos.toString());
                                        if(adapter != null){
                                            adapter.setNewData(alarmLogDtos);
                                        }
                                        // A page shorter than 10 is taken as the last one; for
                                        // example, 7 entries are shown and then load-more ends.
                                        if(list.size() < 10){
                                            finishLoadDta();
                                        }

                                        TbLog.e("************endTime: " + endTime);
                                    }
                                }else{
                                    finishLoadDta();
                                }
                            }else{
                                finishLoadDta();
                            }
                        }else{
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
                    if(adapter != null){
                        adapter.loadMoreFail();
                    }
                    ToastUtils.showShort(R.string.str_operation_failed);
                }
            });
        }else{
            TbLog.e("deviceId  is null: ");
        }

    }

    /**
     * 加载数据完成。
     */
    private void finishLoadDta(){
        // Because the cursor and hasData are both reset here, only a refresh can start a new run
        // of pages.
        endTime = 0;
        hasData = false;
        if(adapter != null){
            adapter.loadMoreEnd();
        }
    }

    /**
     * 获取集合中 标题最后的位子
     */
    private synchronized int getLastTitleIndex(List<AlarmLogDto> list){
        // Scans from the end and returns the index of the last title row. It returns 0 for a null
        // or empty list or one with no title.
        if(list != null && !list.isEmpty()){
            int size = list.size();
            for(int index = size - 1;index >= 0;index--){
                AlarmLogDto alarmLogDto = list.get(index);
                if(alarmLogDto.isTitle()){
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * 更新标题 内容
     */
    private synchronized void updateTitleInfo(List<AlarmLogDto> list,List<AlarmLogDto> newList,int titleIndex){

        // Starts from the last shown row, so entries that continue its day join that group without
        // a new title. On an empty list the static month and day keep their old values, but the
        // size check below forces a title anyway.
        if(list.size() > 0){
            AlarmLogDto alarmLogDto  = list.get(list.size() - 1);
            month = alarmLogDto.getMonth();
            day = alarmLogDto.getDay();
        }

        // The shown rows stay in place; new entries of the last shown day join its group.
        List<AlarmLogDto> alarmLogDtoList = new ArrayList<>();

        int newSize = newList.size();

        // Entries of one day are buffered in alarmLogDtoList and flushed into list before each new
        // title and once at the end. For example, an empty list with new entries for month/day
        // 5/3, 5/3, 5/2 becomes: title 5/3 (first), both 5/3 entries, title 5/2, then the 5/2
        // entry.
        for(int index = 0; index < newSize;index++){
            AlarmLogDto alarmLogDto = newList.get(index);
            int newMonth = alarmLogDto.getMonth();
            int newDay = alarmLogDto.getDay();
            if(newMonth != month || newDay != day || list.size() == 0){
                updateOrderList(alarmLogDtoList,list);
                month = alarmLogDto.getMonth();
                day = alarmLogDto.getDay();

                AlarmLogDto dto = new AlarmLogDto();
                dto.setTitle(true);
                // Only the title at the very top of the list is marked first.
                dto.setFirst(list.size() == 0);
                dto.setMonth(month);
                dto.setDay(day);
                dto.setYear(alarmLogDto.getYear());

                list.add(dto);
            }else{
                alarmLogDto.setTitle(false);
            }

            // An entry whose own title flag is set is left out of the list.
            if(!alarmLogDto.isTitle()){
                alarmLogDtoList.add(alarmLogDto);
            }
        }
        updateOrderList(alarmLogDtoList,list);
    }

    /**
     * 更新 相关时间信息（年、月、日、时、分、秒）
     */
    private synchronized void updateDateInfo(List<AlarmLogDto> list){
        // Each createTime is formatted with DateUtils.getDateBySeconds and split at the space into
        // date and time. The date part, split on "-", fills year, month and day; the time part,
        // split on ":", fills hour, minute and second; an empty field gives 0. A part with fewer
        // than three fields leaves those values untouched.
        String strDate;
        String [] strings;
        String [] dateStr;
        String [] timeStr;
        int size = list.size();
        for(int index = 0;index < size; index++){
            AlarmLogDto alarmLogDto = list.get(index);
            strDate = DateUtils.getDateBySeconds(alarmLogDto.getCreateTime());
            if(!TextUtils.isEmpty(strDate)){
                strings = strDate.split(" ");
                if(strings != null && strings.length > 1){
                    if(strings[0].contains("-")){
                        dateStr = strings[0].split("-");
                        if(dateStr.length > 2){
                            alarmLogDto.setYear(!TextUtils.isEmpty(dateStr[0]) ? Integer.parseInt(dateStr[0]) : 0);
                            alarmLogDto.setMonth(!TextUtils.isEmpty(dateStr[1]) ? Integer.parseInt(dateStr[1]) : 0);
                            alarmLogDto.setDay(!TextUtils.isEmpty(dateStr[2]) ? Integer.parseInt(dateStr[2]) : 0);
                        }
                    }
                    if(strings[1].contains(":")){
                        timeStr = strings[1].split(":");
                        if(timeStr.length > 2){
                            alarmLogDto.setHour(!TextUtils.isEmpty(timeStr[0]) ? Integer.parseInt(timeStr[0]) : 0);
                            alarmLogDto.setMinute(!TextUtils.isEmpty(timeStr[1]) ? Integer.parseInt(timeStr[1]) : 0);
                            alarmLogDto.setSecond(!TextUtils.isEmpty(timeStr[2]) ? Integer.parseInt(timeStr[2]) : 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one PhotoBean per row so positions stay aligned. A URL ending in "jpg" becomes a
     * picture path with type 1, and any other non-empty URL becomes a video path with type 2. Rows
     * without a URL get empty paths and no type. Returns null for a null or empty list.
     */
    private List<PhotoBean> updatePhotoBean(List<AlarmLogDto> list){
        if(list != null && !list.isEmpty()){
            List<PhotoBean> photoBeans = new ArrayList<>(list.size());
            PhotoBean photoBean;
            for(AlarmLogDto alarmLogDto : list){
                photoBean = new PhotoBean();
                String strUrl = getUrl(alarmLogDto);
                if(!TextUtils.isEmpty(strUrl)){
                    int type = 0;
                    if(strUrl.endsWith("jpg")){
                        type =1;
                    }else{
                        type = 2;
                    }
                    if(type == 1){
                        photoBean.setPath(strUrl);
                    }else{
                        photoBean.setVideoPath(strUrl);
                    }
                    photoBean.setType(type);
                }else{
                    photoBean.setPath("");
                    photoBean.setVideoPath("");
                }
                photoBeans.add(photoBean);
            }
            return photoBeans;
        }
        return null;
    }

    /**
     * Reads the "url" member of the row's JSON content. Missing content, a missing key or invalid
     * JSON all give an empty string.
     */
    private String getUrl(AlarmLogDto alarmLogDto){
        String content = alarmLogDto.getContent();
        if(!TextUtils.isEmpty(content)){
            try{
                JSONObject jsonObject = new JSONObject(content);
                if(jsonObject.has("url")){
                    return jsonObject.getString("url");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Appends every element of sList to dList in order, then empties sList so the day buffer can
     * be reused.
     */
    private static synchronized void updateOrderList(List<AlarmLogDto> sList,List<AlarmLogDto> dList){
        if(dList == null){
            dList = new ArrayList<>();
        }
        if(sList != null && !sList.isEmpty()){
            int size = sList.size();
            for(int index = 0; index < size; index ++){
                dList.add(sList.get(index));
            }
        }
        sList.clear();
    }
}
