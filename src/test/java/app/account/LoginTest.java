/*
 * Checks the login flow from start to end. It covers a name and password login followed by an
 * automatic login with the stored token. It also covers two fallbacks to the login page: an auto
 * login the server refuses and stored info that is not JSON. The last test closes the login page.
 * Results are read from the shared list in AccountTestBase.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.account.dialog.PhoneLoginDialog;
import app.account.model.LoginResult;

import sdk.net.store.ConfigStore;

import com.brivania.stub.server.AccountRoutes;
import com.brivania.stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void namePasswordLoginThenAutoLogin() {
        String userId = (String) AccountRoutes.addUser(server, "player01", "secret123", "王五", 25).get("user_id");
        LoginResult first = login("player01", "secret123");
        assertEquals(0, first.getCode());
        // The user id comes from the record addUser returned, which ties the result to the seeded
        // user.
        assertEquals(userId, first.getUserId());
        assertNotNull(first.getToken());

        // the stored account logs in by itself with the token the first login kept
        AccountSdk.getInstance().login();
        // No page is opened here; with login info stored, the test only waits for a result to
        // arrive.
        waitFor(() -> !results.isEmpty());
        LoginResult auto = (LoginResult) results.get(0);
        assertEquals(0, auto.getCode());
        assertEquals(userId, auto.getUserId());
        List<StubServer.Request> sent = server.received(AccountRoutes.PREFIX + "/user/fastLogin");
        // The newest fastLogin request must carry the token from the first result, which shows
        // that the stored info was used.
        assertEquals(first.getToken(), sent.get(sent.size() - 1).param("token"));
    }

    @Test
    public void refusedAutoLoginFallsBackToLoginPage() {
        AccountRoutes.addUser(server, "player02", "secret123", null, 0);
        login("player02", "secret123");
        server.state.remove("account.tokens");
        // Counts the earlier fastLogin requests so the check below sees exactly one new attempt.
        int sent = server.received(AccountRoutes.PREFIX + "/user/fastLogin").size();
        AccountSdk.getInstance().login();
        page(PhoneLoginDialog.class);
        assertEquals(sent + 1, server.received(AccountRoutes.PREFIX + "/user/fastLogin").size());
        // The refused auto login reports nothing to the game; the earlier login's result was
        // already removed by login().
        assertEquals(0, results.size());

        // stored login info that is no JSON falls back to the login page too
        view(page(PhoneLoginDialog.class).getView(), "fysp_frist_close").performClick();
        // A bare name is not JSON, so reading the stored info cannot give a token, and the login
        // page is expected again.
        ConfigStore.getInstance().setLoginInfo("player02");
        AccountSdk.getInstance().login();
        page(PhoneLoginDialog.class);
    }

    @Test
    public void closingLoginGives310202() {
        AccountSdk.getInstance().login();
        view(page(PhoneLoginDialog.class).getView(), "fysp_frist_close").performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(310202, ((LoginResult) results.get(0)).getCode());
    }
}
