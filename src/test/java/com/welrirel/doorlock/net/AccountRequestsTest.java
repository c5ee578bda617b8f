package com.welrirel.doorlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.request.FogotPasswordRequest;
import com.welrirel.doorlock.net.request.GetUserInfoRequest;
import com.welrirel.doorlock.net.request.ModifyAccountPwdRequest;
import com.welrirel.doorlock.net.request.ModifyUserNickRequest;
import com.welrirel.doorlock.net.request.RegisterRequest;
import com.welrirel.doorlock.net.request.SendSmsRequest;
import com.welrirel.doorlock.net.request.TestLoginRequest;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRequestsTest extends NetTestBase {

    /** Sends the SMS request and reads the code the backend prints to its console. */
    private String sendSms(String phone) {
        PrintStream original = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Reply reply = new Reply();
            new SendSmsRequest(phone, reply, reply);
            assertEquals(0, reply.code());
        } finally {
            System.setOut(original);
        }
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{4})").matcher(console.toString());
        assertTrue(console.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void registerLogInAndEditTheProfile() {
        String code = sendSms("13900000001");
        Reply register = new Reply();
        new RegisterRequest("13900000001", "654321", code, register, register);
        assertEquals(0, register.code());
        login("13900000001", "654321");

        Reply nick = new Reply();
        new ModifyUserNickRequest("Carol", nick, nick);
        assertEquals(0, nick.code());
        Reply info = new Reply();
        new GetUserInfoRequest(info, info);
        UserInfoDto user = info.parse(new TypeReference<ResponseBaseDto<UserInfoDto>>() {
        }).getData();
        assertEquals("13900000001", user.getMobile());
        assertEquals("Carol", user.getNickname());

        Reply modify = new Reply();
        new ModifyAccountPwdRequest("654321", "111111", modify, modify);
        assertEquals(0, modify.code());
        Reply oldPwd = new Reply();
        new TestLoginRequest("13900000001", "654321", oldPwd, oldPwd);
        assertNotEquals(0, oldPwd.code());
        login("13900000001", "111111");
    }

    @Test
    public void resetThePasswordWithTheSmsCode() {
        String code = sendSms("13800000002");
        Reply reset = new Reply();
        new FogotPasswordRequest("13800000002", "222222", code, reset, reset);
        assertEquals(0, reset.code());
        login("13800000002", "222222");
    }
}
