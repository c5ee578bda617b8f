package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.ActionLogDto;
import com.welrirel.doorlock.net.dto.ActionLogList;
import com.welrirel.doorlock.net.dto.AlarmLogDto;
import com.welrirel.doorlock.net.dto.AlarmLogList;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.GetActionLogRequest;
import com.welrirel.doorlock.net.request.GetAlarmLogRequest;
import com.welrirel.doorlock.net.request.GetVisitorLogRequest;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class LogRequestsTest extends NetTestBase {

    @Before
    public void logIn() {
        login("13800000001", "123456");
    }

    private List<ActionLogDto> actionPage(int endTime) {
        Reply reply = new Reply();
        new GetActionLogRequest("D10001", 0, endTime, 15, reply, reply);
        return ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<ActionLogList>>() {
                }).getData().getList();
    }

    private List<AlarmLogDto> alarmPage(boolean visitor, int endTime) {
        Reply reply = new Reply();
        if (visitor) {
            new GetVisitorLogRequest("D10001", 0, endTime, 10, reply, reply);
        } else {
            new GetAlarmLogRequest("D10001", 0, endTime, 10, reply, reply);
        }
        return ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<AlarmLogList>>() {
                }).getData().getList();
    }

    @Test
    public void operationLogPagesFollowTheLastCreateTime() {
        List<ActionLogDto> first = actionPage(0);
        assertEquals(16, first.size());
        assertEquals("Dad", first.get(0).getData().getName0());
        for (int i = 1; i < first.size(); i++) {
            assertTrue("newest first", first.get(i).getCreateTime() <= first.get(i - 1).getCreateTime());
        }
        int endTime = first.get(first.size() - 1).getCreateTime();
        List<ActionLogDto> second = actionPage(endTime);
        assertEquals(5, second.size());
        assertTrue(second.get(0).getCreateTime() < endTime);
        assertTrue(actionPage(second.get(4).getCreateTime()).isEmpty());
    }

    @Test
    public void alarmAndVisitorLogsPageByTen() {
        List<AlarmLogDto> alarms = alarmPage(false, 0);
        assertEquals(10, alarms.size());
        assertEquals("{\"url\":\"" + Constant.BASE_URL + "media/alarm-1.jpg\"}", alarms.get(0).getContent());
        assertEquals(3, alarmPage(false, alarms.get(9).getCreateTime()).size());

        List<AlarmLogDto> visits = alarmPage(true, 0);
        assertEquals(10, visits.size());
        assertTrue(visits.get(0).getContentInfo().getFileName().endsWith(".mp4"));
        assertEquals(2, alarmPage(true, visits.get(9).getCreateTime()).size());
    }
}
