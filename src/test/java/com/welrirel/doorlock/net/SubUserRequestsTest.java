package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.SubUserDto;
import com.welrirel.doorlock.net.request.AddSubUserRequest;
import com.welrirel.doorlock.net.request.DeleteSubUserRequest;
import com.welrirel.doorlock.net.request.QuerySubUserRequest;

import org.junit.Test;

import java.util.ArrayList;

public class SubUserRequestsTest extends NetTestBase {

    private ArrayList<SubUserDto> subUsers() {
        Reply reply = new Reply();
        new QuerySubUserRequest("D10001", 10, reply, reply);
        return ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<ArrayList<SubUserDto>>>() {
                }).getData();
    }

    @Test
    public void listAddAndDeleteSharedUsers() {
        login("13800000001", "123456");
        ArrayList<SubUserDto> users = subUsers();
        assertEquals(1, users.size());
        assertEquals("Bob", users.get(0).getName());

        Reply delete = new Reply();
        new DeleteSubUserRequest("D10001", users.get(0).getUserId(), delete, delete);
        assertEquals(0, delete.code());
        assertEquals(0, subUsers().size());

        Reply add = new Reply();
        new AddSubUserRequest("D10001", 1, 1, 2, "13800000002", add, add);
        assertEquals(0, add.code());
        assertEquals("Bob", subUsers().get(0).getName());
    }
}
