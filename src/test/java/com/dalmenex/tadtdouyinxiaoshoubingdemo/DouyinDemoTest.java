package com.dalmenex.tadtdouyinxiaoshoubingdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouyinDemoTest extends Env {
    @Test
    public void demoStartsInitsAndItsButtonsLogWhatTheSdkAnswers() {
        // boot reads fy.activity to choose the launcher activity, so this must be set first;
        // without it Launch opens the MainActivity it imports by default and not this package's
        // one.
        System.setProperty("fy.activity", MainActivity.class.getName());
        Launch.boot();
        assertEquals(MainActivity.class, Launch.top().getClass());
        assertTrue(Launch.find("button17") instanceof Button);
        // until settles in 20 ms steps for at most 250 rounds, so an init that never reports
        // success fails here with "OSDK init" in the message.
        Launch.until(() -> CommonCoreData.events.stream().anyMatch(e -> e.startsWith("init_switch_result {\"result\":\"success\"")), "OSDK init");
        assertTrue(AppLog.events.contains("init appId=200001 channel=toutiao log=false encrypt=true"));

        Launch.step("tap:button07");
        // containsAll ignores order and any other FYSDK messages, so button07 only has to log
        // these two lines somewhere in the run.
        assertTrue(logs("FYSDK").containsAll(Arrays.asList("{\"channel\":\"bd_demo_01\",\"version\":\"1.0\"}",
                "taskId:subTaskId:callback:channel:bd_demo_01")));
        // 08 puts the bridge callback in place, which logs 09's pay refused for its missing fields.
        Launch.step("tap:button08");
        Launch.step("tap:button09");
        // orElse("") gives assertTrue a non-null message, so a missing pay callback fails the
        // contains check instead of throwing.
        String pay = logs("FYSDK").stream().filter(m -> m.startsWith("FYCombinePayCallback>>")).findFirst().orElse("");
        assertTrue(pay, pay.contains("\"status\":7001"));

        // Each tap goes through step, which settles 500 ms afterwards, so each button's work is
        // done before the next tap.
        for (String button : new String[]{"button12", "button13", "button14", "button15"}) {
            Launch.step("tap:" + button);
        }
        // The activation went out at init; 12 (START) and 14 (PAY) reach no SDK.
        assertEquals(Arrays.asList("active", "role_register openId= roleId=xxxx", "role_login openId= roleId=xxxx"), logs("DataLink"));
        // Only the last AppLog message is checked, so the init line asserted above and anything
        // logged earlier don't affect it.
        assertEquals("register method= success=true", logs("AppLog").get(logs("AppLog").size() - 1));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
