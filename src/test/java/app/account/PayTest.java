/*
 * Exercises the pay page. pay() opens it for an amount of "600" with a fixed product, checks the
 * labels, presses the named button and returns the reported code. The test covers a confirmed
 * payment and its request fields, a cancel, paying the same order twice, an empty amount, and a
 * refused retry while no result callback is set.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.account.callback.BindResultReporter;
import app.account.dialog.PayDialog;
import app.account.model.PayResult2;

import com.brivania.stub.server.AccountRoutes;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AccountTestBase {

    int pay(String orderId, String button) {
        AccountSdk.getInstance().pay(orderId, "600", "60元宝", "com.obdavex.sandbox.demo.3", "http://game.example/notify");
        View v = page(PayDialog.class).getView();
        // The amount passed as "600" is expected to show as "6.00元", which is the amount divided
        // by 100 and shown with two decimals.
        assertEquals("6.00元", text(v, "amoutlabel"));
        assertEquals("60元宝", text(v, "productnamelabel"));
        assertEquals("商品ID:com.obdavex.sandbox.demo.3", text(v, "productidlabel"));
        view(v, button).performClick();
        waitFor(() -> !results.isEmpty());
        return ((PayResult2) results.remove(0)).getCode();
    }

    @Test
    public void confirmPaysCancelAndRepeatDoNot() {
        AccountRoutes.addUser(server, "payer01", "secret123", "钱七", 28);
        login("payer01", "secret123");
        assertEquals(0, pay("order-1", "sure"));
        StubServer.Request sent = server.received(AccountRoutes.PREFIX + "/order/pay").get(0);
        assertEquals("600", sent.param("pay_amount"));
        // Besides the amount exactly as passed, the request is expected to carry sandbox set to
        // "1".
        assertEquals("1", sent.param("sandbox"));

        assertEquals(310405, pay("order-2", "cancel"));
        // an order pays once: the server refuses it again and the game gets -1
        assertEquals(-1, pay("order-1", "sure"));
        // Only two requests were sent: the cancelled order-2 sent none, and order-1 was sent
        // twice.
        assertEquals(2, server.received(AccountRoutes.PREFIX + "/order/pay").size());

        // an order without an amount still opens; the server refuses it
        AccountSdk.getInstance().pay("order-3", "", "60元宝", "com.obdavex.sandbox.demo.3", "http://game.example/notify");
        View v = page(PayDialog.class).getView();
        view(v, "sure").performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(-1, ((PayResult2) results.remove(0)).getCode());
        // refused again with no result hook set, the page stays for another try
        BindResultReporter.getInstance().setCallback(null);
        view(v, "sure").performClick();
        // The button becoming enabled again is taken as the sign that the page stays open after
        // the refusal.
        waitFor(() -> view(v, "sure").isEnabled());
    }
}
