package com.welrirel.doorlock.net.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.ResponseParseUtil;

/**
 * One alarm or visitor log entry. createTime is in epoch seconds, type indexes array_alarm_type
 * and content is a JSON string with the picture "url" and, for a visit, the recording's
 * fileDate and fileName. Day header rows (title true) are built on the client.
 */
public class AlarmLogDto {

    private int createTime; // 秒
    private int type;       // 报警类型
    private String content; // json 字符串
    private LogContentInfo contentInfo;

    private boolean title;
    private boolean first;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parsed from content on first call and then cached; empty content gives null.
     */
    public LogContentInfo getContentInfo() {
        if (this.contentInfo == null && !TextUtils.isEmpty(content)) {
            contentInfo = ResponseParseUtil.parseObjectByResponse(this.content, new TypeReference<LogContentInfo>() {});
        }
        return contentInfo;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "AlarmLogDto{" +
                "createTime=" + createTime +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", title=" + title +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                '}';
    }
}
