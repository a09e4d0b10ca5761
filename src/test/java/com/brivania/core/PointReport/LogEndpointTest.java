/*
 * Sends point reports and a pay log trace through their singletons and checks the logs that arrive
 * in the server's core.logs. Each entry there is a logstore name plus a log map. Both paths send
 * after a delay posted on the main looper, so log() polls for up to ten seconds and moves the
 * looper clock forward each round. The assertions check which store each event goes to and which
 * fields come from the service's player and server ids.
 */
package com.brivania.core.PointReport;

import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.payreport.FYPayLogTrace;
import com.brivania.core.payreport.FYPayLogTraceInfo;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.stub.host.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Point reports and the pay log trace reach the stand-in's Aliyun log endpoint. */
@RunWith(RobolectricTestRunner.class)
public class LogEndpointTest extends Env {
    @Before
    public void init() {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The first log the stand-in keeps in the store with the given event id; the main looper's
     * clock moves on so that the batch's delayed send runs.
     */
    private static Map<String, Object> log(String store, String eventId) throws InterruptedException {
        // The deadline is in wall time, apart from the looper clock advanced below.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Map<String, Object> entry : (List<Map<String, Object>>) server.state.get("core.logs")) {
                Map<String, Object> log = (Map<String, Object>) entry.get("log");
                if (store.equals(entry.get("logstore")) && eventId.equals(log.get("event_id"))) {
                    return log;
                }
            }
            // idleFor moves the looper clock 100 ms so a delayed batch send can run; the short
            // sleep gives the network thread time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("no log " + eventId + " in " + store);
    }

    @Test
    public void pointReportsReachTheLogEndpoint() throws Exception {
        FYCPointReportService service = FYCPointReportService.getInstance();
        service.updatePlayerId("p1");
        service.updateServerId("s2");
        FYCPointReportModel model = new FYCPointReportModel();
        model.setModule("base");
        model.setEventId("1012");
        model.setEventName("cs_latency");
        model.setProperties("{\"tag\":\"t\"}");
        // 1012 goes through FYCPointReport and 1003 through the service itself; they end in
        // tracking_user and tracking_user_online respectively.
        FYCPointReport.getInstance().track(model);
        FYCPointReportModel online = new FYCPointReportModel();
        online.setEventId("1003");
        service.track(online);

        Map<String, Object> log = log("tracking_user", "1012");
        assertEquals("cs_latency", log.get("event_name"));
        assertEquals("{\"tag\":\"t\"}", log.get("properties"));
        // role_id is the MD5 of player id and server id joined, here "p1" + "s2" = "p1s2".
        assertEquals(FYMD5Utils.md5("p1s2"), log.get("role_id"));
        // app_id is not set on the model; it comes from the configuration.
        assertEquals("1001", log.get("app_id"));
        log("tracking_user_online", "1003");
    }

    @Test
    public void payLogTraceReachesTheLogEndpoint() throws Exception {
        FYPayLogTraceInfo info = new FYPayLogTraceInfo();
        info.setEventId("3001");
        info.setDesc("pay start");
        info.setLevel("error");
        info.setPlayerId("p1");
        FYPayLogTrace.getInstance().report(info);

        Map<String, Object> log = log("mobile_pay", "3001");
        assertEquals("pay start", log.get("desc"));
        // The info's level "error" arrives as "debug", and seq "1" is sent with this first trace.
        assertEquals("debug", log.get("level"));
        assertEquals("p1", log.get("player_id"));
        assertEquals("1", log.get("seq"));
    }
}
