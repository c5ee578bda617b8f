package com.welrirel.doorlock.net.dto;

/**
 * One operation log entry of a lock. createTime is in epoch seconds. The list also holds day
 * header rows (title true) built on the client; the date fields are filled from createTime there.
 */
public class ActionLogDto {

    private int createTime; // 秒
    private int action;     // 操作类型，对应 array_opt_log_type
    private LogContentInfo data;

    private boolean title;  // 是否为日期标题行
    private boolean first;  // 是否为第一个标题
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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public LogContentInfo getData() {
        return data;
    }

    public void setData(LogContentInfo data) {
        this.data = data;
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
}
