/*
 * Logs in, then pays three times from button02. The first time, the cashier's web page answers
 * paid through the JavaScript bridge; the second time, back cancels; the third time, a refused
 * order brings up the server's alert. Each step waits for the count of FYCombinePayCallback
 * entries, so each check reads only the newest callback.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brivania.platform.pay.activity.FYPayActivity;
import com.brivania.platform.pay.js.FYPAJsBridge;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay from button02 through FYCombineContainer, after a login. */
@RunWith(RobolectricTestRunner.class)
public class ContainerPayTest extends Env {
    @Test
    public void payReachesPayCallbackAndRefusedOrdersTheAntiAddictionAlert() {
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
        Launch.until(() -> Game.last("FYCombineLoginCallback") != null, "loginCallback");

        // The order is created, the cashier opens, and its page ends the payment as paid.
        Launch.step("tap:button02");
        Launch.until(() -> Launch.top() instanceof FYPayActivity, "cashier");
        // The stub holds exactly the one order just created; its id must appear in the pay
        // callback.
        String orderId = String.valueOf(((java.util.Map<?, ?>) server.state.get("orders")).keySet().iterator().next());
        WebView webView = (WebView) Launch.find("fy_pay_webview");
        // Fetches the object registered on the WebView as _dsbridge, which the cashier page's
        // script calls.
        FYPAJsBridge bridge = (FYPAJsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
        // Calls the bridge as the page's script would: action backGame with status 1, plus the
        // dscb0 callback id the call carries.
        bridge.call("asynHandler", "{\"data\":{\"action\":\"backGame\",\"data\":{\"status\":1}},\"_dscbstub\":\"dscb0\"}");
        Launch.until(() -> Game.last("FYCombinePayCallback") != null, "payCallback");
        String pay = Game.last("FYCombinePayCallback");
        // Status 1 from the page reaches the game as status 0, together with the order id.
        assertTrue(pay, pay.contains("\"status\":0") && pay.contains(orderId));
        // Lets the cashier close before button02 is tapped again.
        Launch.settle(500);

        // Back on the cashier cancels as the page does: 11003.
        Launch.step("tap:button02");
        Launch.until(() -> Launch.top() instanceof FYPayActivity, "cashier");
        Launch.step("back");
        Launch.until(() -> Game.count("FYCombinePayCallback") == 2, "payCallback on back");
        assertTrue(Game.last("FYCombinePayCallback"), Game.last("FYCombinePayCallback").contains("\"status\":11003"));

        // The order server refuses a minor's payment (9001): the anti-addiction alert, then -1.
        server.route("/pay/order/create", req -> StubServer.error(9001, "未成年人单次充值金额不得超过50元"));
        Launch.step("tap:button02");
        assertTrue(Launch.texts().contains("未成年人单次充值金额不得超过50元"));
        // Closing the alert is what sends the third callback.
        Launch.step("tap:确定");
        Launch.until(() -> Game.count("FYCombinePayCallback") == 3, "third payCallback");
        assertTrue(Game.last("FYCombinePayCallback"), Game.last("FYCombinePayCallback").contains("\"status\":-1"));
    }
}
