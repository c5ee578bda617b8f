package com.welrirel.doorlock.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/** The log screens split getDateByTimeMills at ' ', '-' and ':'; the server sends seconds. */
public class DateUtilsTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void secondsAreFormattedAsLocalDateAndTime() {
        // 1700000000 s = 2023-11-14 22:13:20 UTC; seconds * 1000 overflows an int
        assertEquals("2023-11-15 06:13:20", DateUtils.getDateByTimeMills(1700000000));
        assertEquals("2023-11-15 06:13", DateUtils.getDateTextByTimeMills(1700000000));
    }
}
