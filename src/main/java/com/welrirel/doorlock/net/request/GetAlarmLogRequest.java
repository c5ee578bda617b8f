/*
 * Fetches one page of a device's alarm log by GET Log/getAlarmLog within a time window and a page
 * size; the constructor also enqueues it.
 */
package com.welrirel.doorlock.net.request;

import android.net.Uri;

import com.android.volley.Response;
import com.welrirel.doorlock.GeekApplication;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.MyStringRequest;

/**
 * 获取报警日志，endTime 为 0 时从最新开始，按 pageSize 分页
 */
public class GetAlarmLogRequest extends MyStringRequest {

    /**
     * The times are int epoch seconds, matching AlarmLogDto.createTime, and go out as decimal
     * text; a first page with endTime 0 and pageSize 20 sends end_time=0 and page_size=20.
     */
    public GetAlarmLogRequest(String deviceId, int startTime, int endTime, int pageSize, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(Constant.BASE_URL + "Log/getAlarmLog").buildUpon()
                .appendQueryParameter("access_token", GeekApplication.getInstance().getToken())
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("start_time", String.valueOf(startTime))
                .appendQueryParameter("end_time", String.valueOf(endTime))
                .appendQueryParameter("page_size", String.valueOf(pageSize))
                .build().toString(), listener, errorListener);
        GeekApplication.getQueue().add(this);
    }
}
