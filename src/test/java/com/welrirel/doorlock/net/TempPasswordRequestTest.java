package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.TempPwdDto;
import com.welrirel.doorlock.net.request.GetTempPasswordRequest;

import org.junit.Test;

public class TempPasswordRequestTest extends NetTestBase {

    @Test
    public void temporaryPasswordFromTheAdminPassword() {
        login("13800000001", "123456");
        Reply reply = new Reply();
        new GetTempPasswordRequest("12345678", "2", reply, reply);
        ResponseBaseDto<TempPwdDto> dto = ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<TempPwdDto>>() {
                });
        assertEquals(0, dto.getErrno());
        assertTrue(dto.getData().getPwdVal(), dto.getData().getPwdVal().matches("\\d{8}"));
    }
}
