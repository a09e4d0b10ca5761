/*
 * Runs FYAPP.init under a plain Application after setting server state: a one-hour clock skew and
 * an entry added to core.devices. It checks four things. init tracks the resumed activity as the
 * top one. The server config gives a server-time offset matching the skew within the request's
 * duration. Both log flags are off. Of an info event and an error event, only the error is shipped
 * to sdk_log.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.stub.host.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// a plain Application: the manifest's GameApplication runs FYAPP.init before the test sets the server up
@Config(application = Application.class)
public class FYAPPTest extends Env {
    @Test
    public void initTracksTopActivityAndAppliesServerConfig() throws Exception {
        // The server's clock runs 3600 seconds ahead of the device's.
        server.state.put("core.clockSkew", 3600);
        ((List<String>) server.state.get("core.devices")).add("pay_report_off_android_all");

        // Taken before init, so the allowed range covers the whole config request.
        long before = System.currentTimeMillis() / 1000;
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, FYAPP.getInstance().getTopActivity());

        final FYServerConfigManager config = FYServerConfigManager.getInstance();
        // Waits for the config answer; isReportPayLogIfNeed turning true marks it applied.
        Env.await(config::isReportPayLogIfNeed);
        long now = System.currentTimeMillis() / 1000;
        long offset = Long.parseLong(config.getServerTime()) - now;
        // the client takes half the time until the answer was handled as the way back
        assertTrue("offset " + offset, offset <= 3601 && offset >= 3600 - (now - before) - 1);
        // this device is not in the list: its info events stay local, errors are shipped
        assertFalse(config.isReportLogIfNeed());
        assertFalse(config.isReportErrorLogIfNeed());
        FYCLogService.init().eventId("9001").desc("info").report();
        FYCLogService.init().eventId("9002").desc("error").level("error").report();
        final List<Map<String, Object>> logs = (List<Map<String, Object>>) server.state.get("core.logs");
        // Waits for the first batch only; its size is then checked exactly.
        Env.await(() -> !logs.isEmpty());
        // both events were added before the batch went out: only the error is in it
        assertEquals(1, logs.size());
        assertEquals("sdk_log", logs.get(0).get("logstore"));
        assertEquals("9002", ((Map) logs.get(0).get("log")).get("event_id"));
    }
}
