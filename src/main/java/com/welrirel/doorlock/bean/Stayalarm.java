package com.welrirel.doorlock.bean;

import com.welrirel.doorlock.media.xm.bean.StayAlarmInfo;

/**
 * The device's stay alarm, from its stay_alarm.
 */
public class Stayalarm extends StayAlarmInfo {
}
