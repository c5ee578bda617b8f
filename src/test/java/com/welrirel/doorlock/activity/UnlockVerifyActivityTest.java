/*
 * Tests the unlock verify mode screen for device D10002. Tapping either mode sends it with the
 * camera settings request, and the icon is marked only after the success toast. serverMode reads
 * the value back from the backend: 1 after choosing combination, 0 after choosing single. When the
 * change is sent under another account's login and the backend answers with failure, the icon
 * stays unmarked.
 */
package com.welrirel.doorlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.welrirel.doorlock.R;
import com.welrirel.doorlock.net.request.GetVideoParamsRequest;
import com.welrirel.doorlock.net.NetTestBase;

import org.junit.Test;

/** The unlock verify mode: each choice sent with the camera settings request and marked once saved. */
public class UnlockVerifyActivityTest extends NetTestBase {

    private int serverMode(String deviceId) {
        Reply reply = reply();
        new GetVideoParamsRequest(deviceId, reply, reply);
        // real_voice_setting inside data is itself a JSON string, so it is parsed a second time.
        // keep_alive_status in that inner object holds the mode.
        String setting = JSON.parseObject((String) reply.await()).getJSONObject("data").getString("real_voice_setting");
        return JSON.parseObject(setting).getIntValue("keep_alive_status");
    }

    @Test
    public void eachModeIsSentAndTheChosenOneMarked() throws Exception {
        selectDevice("13800000001", "D10002");
        UnlockVerifyActivity screen = open(UnlockVerifyActivity.class);
        assertEquals("开锁验证方式", text(screen, R.id.tv_title));

        click(screen.findViewById(R.id.ly_combination_mode));
        awaitToast("修改成功");
        assertTrue(screen.findViewById(R.id.iv_combination_mode).isSelected());
        assertFalse(screen.findViewById(R.id.iv_sing_mode).isSelected());
        // The icons are exclusive: marking one clears the other.
        assertEquals(1, serverMode("D10002"));

        click(screen.findViewById(R.id.ly_single_mode));
        idleUntil(() -> screen.findViewById(R.id.iv_sing_mode).isSelected());
        assertFalse(screen.findViewById(R.id.iv_combination_mode).isSelected());
        assertEquals(0, serverMode("D10002"));
    }

    @Test
    public void aRefusedChangeMarksNothing() throws Exception {
        selectDevice("13800000001", "D10002");
        // The second login replaces the app's token, so the change for D10002 is sent under
        // account 13800000002. The backend answers with the failure toast.
        login("13800000002", "123456");
        UnlockVerifyActivity screen = open(UnlockVerifyActivity.class);

        click(screen.findViewById(R.id.ly_combination_mode));

        awaitToast("修改失败");
        assertFalse(screen.findViewById(R.id.iv_combination_mode).isSelected());
    }
}
