/*
 * Walks the debugger's pages: the console list against FYDLogService's log, a module card with its
 * per-method results and detail, a long method list scrolled to its end, the device info page with
 * its stored interval, and the volume-down long press. FYDLogService is the shared record: the app
 * writes to it, and the assertions read both it and the screen.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.dalmenex.MainActivity;
import com.brivania.debuger.activity.FYDebuggerActivity;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebuggerPagesTest extends Env {
    @Test
    public void consoleListsTheLoggedCallsNewestLastAndClears() {
        new FYStorageUtils().setString("IS_DEBUG_DEVICE", "1");
        Launch.boot();
        // Tapping button00 adds a doLogin entry after the doInit entry made at boot; the
        // newest-last check below relies on that order.
        Launch.step("tap:button00");
        Launch.step("tap:fy_debug_button");
        Dbg.item("调试控制台");
        ListView list = (ListView) Launch.find("listview");
        List<FYDebuggerLogInfo> all = FYDLogService.getInstance().getArrayAllList();
        // One adapter row per logged entry, so the two counts must match.
        assertEquals(all.size(), list.getAdapter().getCount());
        assertTrue(Launch.texts().contains("调用接口:doInit(初始化)"));
        // The init's success message must not show under the error label in the console rows.
        assertFalse(Launch.texts().toString(), Launch.texts().contains("错误信息：初始化成功"));
        // Selecting the last position brings the newest entry into view, so its text is among the
        // visible ones.
        list.setSelection(all.size() - 1);
        Launch.settle(100);
        List<String> calls = Launch.texts().stream().filter(t -> t.startsWith("调用接口:")).toList();
        // Newest last: the last visible call label must be the login made after boot.
        assertEquals("调用接口:doLogin(登录)", calls.get(calls.size() - 1));

        Launch.step("tap:清空");
        // Clearing empties both the adapter and the service's list.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(FYDLogService.getInstance().getArrayAllList().isEmpty());
    }

    @Test
    public void moduleCardShowsItsMethodsAndTheirLastResults() {
        Dbg.open();
        Dbg.item("聚合渠道SDK");
        List<String> texts = Launch.texts();
        // On the card, a method's title is the text just before its name row and its last result
        // the text just after it, so the neighbours are read by index.
        assertEquals("初始化", texts.get(texts.indexOf("接口名称：doInit") - 1));
        assertTrue(texts.get(texts.indexOf("接口名称：doInit") + 1).startsWith("最近结果：成功（"));
        // doLogin was not called in this launch, so its last result reads as not called.
        assertEquals("最近结果：未调用", texts.get(texts.indexOf("接口名称：doLogin") + 1));

        Dbg.item("接口名称：doInit");
        assertTrue(Launch.texts().containsAll(List.of("初始化", "调用状态:成功")));
        // fydebugerleftrow leads from the method detail back to the card.
        Launch.step("tap:fydebugerleftrow");
        assertTrue(Launch.texts().contains("接口名称：doInit"));
    }

    @Test
    public void aScrolledMethodListShowsEachEntrysOwnMessage() {
        Dbg.open();
        // Waits until the mediation init callback is logged, so the loads run after mediation has
        // answered its init.
        Launch.until(() -> FYDLogService.getInstance().getArrayListHashMap().containsKey("FYAMInitCallback"), "ad init");
        FYAMInfo info = new FYAMInfo();
        for (int i = 0; i <= 8; i++) {
            // Nine loads: eight with cjhymxdVideoAd and the ninth with unknown, whose entry is the
            // one expected to show the not-found message.
            info.setPlacementId(i < 8 ? "cjhymxdVideoAd" : "unknown");
            FYADMediation.getInstance().loadReward(info);
        }
        Dbg.item("广告聚合SDK");
        Dbg.item("接口名称：loadReward");
        // scrolled as a finger does, so the last entry gets a row that showed one without a message
        ListView list = (ListView) Launch.find("listview");
        for (int i = 0; i < 20; i++) {
            // Scrolls half a list height per step with a short settle between, so rows are
            // recycled as in a fling; the next assertion checks that the 20 steps reached the last
            // position.
            list.scrollListBy(list.getHeight() / 2);
            Launch.settle(20);
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The last entry's message must be on screen even though its row was reused from an entry
        // that had none.
        assertTrue(Launch.texts().toString(), Launch.texts().contains("错误信息：星云平台未找到匹配的广告ID"));
    }

    @Test
    public void deviceInfoShowsAppIdAndDetailsAndStoresTheHealthInterval() {
        Dbg.open();
        Dbg.item("设备信息查看");
        List<String> texts = Launch.texts();
        // The expected device line is built from Build, so it matches whatever Robolectric
        // reports.
        assertTrue(texts.toString(), texts.containsAll(List.of("APPID：1001", "设备详情", "渠道ID：1",
                "设备型号：" + android.os.Build.MODEL + "（Android " + android.os.Build.VERSION.RELEASE + "）", "上报间隔：60秒（点击修改）")));

        Launch.step("tap:上报间隔：60秒（点击修改）");
        assertTrue(Launch.texts().containsAll(List.of("防沉迷上报间隔", "60")));
        Launch.step("type:ed_content=2");
        Launch.step("tap:msure");
        // The confirm must update both the stored cache key and the page's label, which the two
        // checks read separately.
        assertEquals("120", new FYStorageUtils().getString("FY_DHEALTH_TIME_CACHEKEY"));
        assertTrue(Launch.texts().contains("上报间隔：120秒（点击修改）"));
    }

    @Test
    public void volumeDownLongPressOpensOnlyOnADebugDevice() {
        Launch.boot();
        // The same long-press event is sent before and after the debug-device flag is stored.
        KeyEvent longPress = KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN), KeyEvent.FLAG_LONG_PRESS);
        assertFalse(Dbg.debugButtonShown());
        // Without the flag the long press is not consumed and the debug button stays hidden.
        assertFalse(FYDebugger.getInstance().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, longPress));

        new FYStorageUtils().setString("IS_DEBUG_DEVICE", "1");
        // A down event without the long-press flag is not consumed, even on a debug device.
        assertFalse(FYDebugger.getInstance().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(FYDebugger.getInstance().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, longPress));
        Launch.settle(300);
        assertEquals(FYDebuggerActivity.class, Launch.top().getClass());
        // Back returns to the game, and the debug button is now shown over it.
        Launch.step("back");
        assertEquals(MainActivity.class, Launch.top().getClass());
        assertTrue(Dbg.debugButtonShown());
    }
}
