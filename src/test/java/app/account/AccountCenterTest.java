/*
 * Drives the user centre activity after a login through the login page against the test server.
 * One test checks the account rows, then checks that switching account logs out on the server and
 * clears the stored account. The other sets config switches on the server before login and expects
 * rows to be hidden. Each test seeds a user with AccountRoutes.addUser first.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.account.dialog.PhoneLoginDialog;
import app.account.store.AccountStore;

import com.brivania.core.utils.FYResUtils;
import com.brivania.stub.server.AccountRoutes;
import com.obdavex.sandbox.platform.activity.FYSPUserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends AccountTestBase {

    @Test
    public void showsAccountThenSwitchesAccount() {
        AccountRoutes.addUser(server, "center01", "secret123", "李小明", 30);
        login("center01", "secret123");
        ActivityController<FYSPUserCenterActivity> center = Robolectric.buildActivity(FYSPUserCenterActivity.class).setup();
        View v = center.get().findViewById(FYResUtils.getId("content"));
        // Waits until the age row shows the age given to addUser, so 30 gives "30岁". The other
        // rows are read only after that, with the expected name text "*明" taken from the seeded
        // name.
        waitFor(() -> text(v, "age_status").equals("30岁"));
        assertEquals("center01", text(v, "tv_switch_account"));
        assertEquals("*明", text(v, "realname_status"));
        assertEquals(View.VISIBLE, view(v, "account_bind_platform").getVisibility());

        // Pressing the switch button is expected to finish the activity, to send exactly one
        // logout request and to leave no stored account JSON.
        view(v, "swtichBtn").performClick();
        assertTrue(center.get().isFinishing());
        // Runs the activity through the rest of its lifecycle before page() searches whichever
        // activity is then on top.
        center.pause().stop().destroy();
        // logged out: the next login asks for an account again
        page(PhoneLoginDialog.class);
        assertEquals(1, server.received(AccountRoutes.PREFIX + "/user/logout").size());
        assertNull(AccountStore.getInstance().getAccountJson());
    }

    @Test
    public void configSwitchesHideRows() {
        AccountRoutes.addUser(server, "center02", "secret123", null, 0);
        // Both switches are set before login and before the activity opens. With them, "2" for the
        // real name switch and "0" for the bind switch are expected to hide the real name, age and
        // account rows.
        AccountRoutes.config(server).put("realname_switch", "2");
        AccountRoutes.config(server).put("account_bind_switch", "0");
        login("center02", "secret123");
        View v = Robolectric.setupActivity(FYSPUserCenterActivity.class).findViewById(FYResUtils.getId("content"));
        assertEquals(View.GONE, view(v, "realname_bind_platform").getVisibility());
        assertEquals(View.GONE, view(v, "age_bind_platform").getVisibility());
        assertEquals(View.GONE, view(v, "account_bind_platform").getVisibility());
        // Drops the whole config entry from the server state, so these switch values do not carry
        // into later use of it.
        server.state.remove("account.config");
    }
}
