package com.welrirel.doorlock.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.TypeReference;
import com.welrirel.doorlock.constrant.Constant;
import com.welrirel.doorlock.net.dto.ResponseBaseDto;
import com.welrirel.doorlock.net.dto.UserInfoDto;
import com.welrirel.doorlock.net.request.GetUserInfoRequest;
import com.welrirel.doorlock.net.request.RefreshHeadUrlRequest;
import com.welrirel.doorlock.net.request.UploadImgageTask;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class UploadImgageTaskTest extends NetTestBase {

    /** Runs the upload as UserInfoActivity does; gives "ok" or the JSON handed to onfailed. */
    private String upload(Map<String, String> params, Map<String, String> files) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        UploadImgageTask task = new UploadImgageTask(params, files);
        task.setListener(new UploadImgageTask.UploadResultListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onfailed(JSONObject jsonObject) {
                result.set(String.valueOf(jsonObject));
            }
        });
        task.execute(Constant.BASE_URL + "userIcon/upload_file.php");
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void uploadTheAvatarAndStoreItsAddress() throws Exception {
        login("13800000001", "123456");
        File image = File.createTempFile("head", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 13, 10, (byte) 0xff, (byte) 0xd9};
        Files.write(image.toPath(), bytes);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "10001");
        params.put("device_type", "GK301");
        Map<String, String> files = new HashMap<>();
        files.put("upfile", image.getPath());
        assertEquals("ok", upload(params, files));

        String url = Constant.BASE_URL + "userIcon/GK301/10001/" + image.getName();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                served.write(buffer, 0, n);
            }
        }
        assertArrayEquals(bytes, served.toByteArray());

        Reply refresh = new Reply();
        new RefreshHeadUrlRequest(url, refresh, refresh);
        assertEquals(0, refresh.code());
        Reply info = new Reply();
        new GetUserInfoRequest(info, info);
        assertEquals(url, info.parse(new TypeReference<ResponseBaseDto<UserInfoDto>>() {
        }).getData().getHeadUrl());
    }

    @Test
    public void aRefusedUploadReportsTheServerReply() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "10001");
        String failed = upload(params, new HashMap<String, String>());
        assertNotEquals("ok", failed);
        assertNotEquals(0, new JSONObject(failed).getInt("code"));
    }
}
