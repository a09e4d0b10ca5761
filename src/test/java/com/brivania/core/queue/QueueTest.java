/*
 * Checks that FYRequestQueue and FYCPollingQueue keep tasks in storage by queue name. A task added
 * through one instance is found by a new instance with the same name, sent, retried after the
 * server fails, and removed from storage once it succeeds. init sets core.queueDown so the first
 * send fails, and each handler clears it on the first answer. The two queues differ in who drives
 * the retry. FYRequestQueue retries by itself and counts failures on the task. FYCPollingQueue
 * hands each response to its handler, which must call next or retry. runUntil advances the main
 * looper because the rounds are posted with delays.
 */
package com.brivania.core.queue;

import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.polling.FYCPollingQueue;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task queued in one run is restored from storage by the next, sent to the stand-in, retried
 * while the stand-in fails, and dropped from storage once it went through.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends Env {
    private static final String PATH = "/core/queue/report";
    @Before
    public void init() {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the recorded requests makes the sent counts below cover only this test.
        server.received.clear();
        server.state.put("core.queueDown", true);
    }

    private static Map<String, String> signedParams(String taskId) {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.FY_GAME_APPID);
        params.put("task_id", taskId);
        // The sign is computed over app_id and task_id before it is added to the same map.
        params.put("sign", FYSignUtils.sign(params, config.FY_GAME_APPKEY));
        return params;
    }

    /** Lets the queue's delayed rounds run (the main looper's clock moves on) until done holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    @Test
    public void requestQueueSendsRestoredTaskAndRetries() throws Exception {
        // This instance only stores the task; it is never ticked, so nothing is sent from it.
        new FYRequestQueue("q").addTask(new FYRequestQueueTask("a1", server.url() + PATH, signedParams("a1")));

        List<Boolean> results = new ArrayList<>();
        List<Integer> failures = new ArrayList<>();
        // The handler turns the server back on after its first answer, so the queue's own retry is
        // the call that succeeds.
        FYRequestQueue restarted = new FYRequestQueue("q", (isConnected, result, httpCode, task) -> {
            results.add(isConnected);
            failures.add(task.getFailureTimes());
            server.state.put("core.queueDown", false);
        });
        // tick starts the first round; without it the restored task is never sent.
        restarted.tick();
        runUntil(() -> results.size() == 2);

        assertEquals(false, results.get(0));
        // failureTimes is 1 after the failed send and 0 on the successful one.
        assertEquals(1, (int) failures.get(0));
        assertEquals(true, results.get(1));
        assertEquals(0, (int) failures.get(1));
        List<StubServer.Request> sent = server.received(PATH);
        assertEquals(2, sent.size());
        assertEquals("a1", sent.get(1).param("task_id"));
        // A drained queue returns null, not an empty list, and a new instance with the same name
        // finds nothing stored.
        assertNull(restarted.getAllTask());
        assertNull(new FYRequestQueue("q").getAllTask());
    }

    @Test
    public void pollingQueueSendsRestoredTaskAndRetries() throws Exception {
        new FYCPollingQueue("p", null).addTask(new FYCPollingQueueTask("b1", server.url() + PATH, signedParams("b1")));

        List<FYCPollingQueueResponse> responses = new ArrayList<>();
        // A one-element array lets the handler reach the queue it is being passed to.
        FYCPollingQueue[] queue = new FYCPollingQueue[1];
        queue[0] = new FYCPollingQueue("p", response -> {
            responses.add(response);
            if (response.getHttpStatus() == 200) {
                // On 200 the handler calls next with the task id so the task is dropped; any other
                // status turns the server back on and asks for one retry.
                queue[0].next(response.getTask().getTaskId());
            } else {
                server.state.put("core.queueDown", false);
                queue[0].retry(1);
            }
        });
        queue[0].tick();
        runUntil(() -> responses.size() == 2);

        assertEquals(503, responses.get(0).getHttpStatus());
        // retryTimes is 0 on the first answer and 1 on the answer to the retry.
        assertEquals(0, responses.get(0).getRetryTimes());
        assertEquals(200, responses.get(1).getHttpStatus());
        assertEquals(1, responses.get(1).getRetryTimes());
        // The successful answer's body carries status 0.
        assertEquals(0, new JSONObject(responses.get(1).getResult()).getInt("status"));
        assertEquals("b1", server.received(PATH).get(1).param("task_id"));
        assertNull(queue[0].getAllTask());
        assertNull(new FYCPollingQueue("p", null).getAllTask());
    }
}
