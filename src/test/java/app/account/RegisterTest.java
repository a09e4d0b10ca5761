/*
 * Opens the register page directly. A 7-character password is expected to be refused with a toast
 * mentioning "8~16", and no request is sent. An 8-character password then registers, the login
 * page opens, and the new account logs in with code 0.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.account.dialog.PhoneLoginDialog;
import app.account.dialog.RegisterDialog;
import app.account.router.RouterHelper;

import com.brivania.stub.server.AccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    @Test
    public void passwordLengthCheckedThenRegisters() {
        RouterHelper.showRegister();
        View v = page(RegisterDialog.class).getView();
        ((TextView) view(v, "et_username")).setText("newplayer");
        ((TextView) view(v, "et_password")).setText("abc1234");
        view(v, "zoom_login").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("8~16"));
        // The check happens on the client, so the regist endpoint has received nothing.
        assertEquals(0, server.received(AccountRoutes.PREFIX + "/user/regist").size());

        ((TextView) view(v, "et_password")).setText("abc12345");
        view(v, "zoom_login").performClick();
        // registered, the register page closes and the login page opens; the new account logs in
        page(PhoneLoginDialog.class);
        assertEquals(0, login("newplayer", "abc12345").getCode());
    }
}
