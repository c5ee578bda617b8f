package com.xm.sdk.conversion;

import java.util.Date;
import java.util.TimeZone;

/**
 * The phone's clock for a device time sync: UTC seconds, the zone offset in seconds east of UTC
 * and whether daylight saving is in effect now (1) or not (0).
 */
public class UTCDate {

    public static long getUTCTimeStr() {
        return System.currentTimeMillis() / 1000L;
    }

    public static int getZone() {
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    public static int getDst() {
        return TimeZone.getDefault().inDaylightTime(new Date()) ? 1 : 0;
    }
}
