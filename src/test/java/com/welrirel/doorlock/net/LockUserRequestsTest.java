package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.dto.LockUserCount;
import com.welrirel.doorlock.net.dto.LockUserDto;
import com.welrirel.doorlock.net.dto.LockUserList;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.request.AddLockUserRequest;
import com.welrirel.doorlock.net.request.DeleteLockUserRequest;
import com.welrirel.doorlock.net.request.ModifyLocalUserNameRequest;
import com.welrirel.doorlock.net.request.QueryLocalUserRequest;
import com.welrirel.doorlock.net.request.QueryUserCountRequest;

import org.junit.Test;

import java.util.List;

public class LockUserRequestsTest extends NetTestBase {

    private LockUserCount count() {
        Reply reply = new Reply();
        new QueryUserCountRequest("D10001", reply, reply);
        return reply.parse(new TypeReference<ResponseBaseDto<LockUserCount>>() {
        }).getData();
    }

    private List<LockUserList> users(int type) {
        Reply reply = new Reply();
        new QueryLocalUserRequest("D10001", type, reply, reply);
        LockUserDto dto = ResponseParseUtil.parseListObjectByResponse((String) reply.await(),
                new TypeReference<ResponseBaseDto<LockUserDto>>() {
                }).getData();
        return dto.getUserList();
    }

    @Test
    public void countListAddRenameAndDelete() {
        login("13800000001", "123456");
        LockUserCount count = count();
        assertEquals(2, count.getPassword_count());
        assertEquals(1, count.getCard_count());
        assertEquals(3, count.getFingerprint_count());
        assertEquals(0, count.getFace_count());

        Reply add = new Reply();
        new AddLockUserRequest("D10001", 1, "Spare card", add, add);
        assertEquals(0, add.code());
        List<LockUserList> cards = users(1);
        assertEquals(2, cards.size());
        LockUserList added = cards.get(1);
        assertEquals("Spare card", added.getName());

        Reply rename = new Reply();
        new ModifyLocalUserNameRequest("D10001", 1, "Neighbour", added.getId(), rename, rename);
        assertEquals(0, rename.code());
        assertEquals("Neighbour", users(1).get(1).getName());

        Reply delete = new Reply();
        new DeleteLockUserRequest("D10001", added.getId(), 1, delete, delete);
        assertEquals(0, delete.code());
        assertEquals(1, count().getCard_count());
    }
}
