/*
 * Walks the bind page of the user centre. For each platform row it binds through the popup, then
 * unbinds and checks that the server got one unbind request. It then checks the code of a
 * cancelled bind and sends the two extra platforms' requests straight through AccountApi. Last it
 * binds every row again and shows that, with the server's tokens removed, unbinding fails and each
 * row stays bound. popup() returns only the newest popup window, so each call must follow the
 * click that opens it.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.account.data.BindCallbackResult;
import sdk.net.account.AccountApi;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.stub.server.AccountRoutes;
import com.obdavex.sandbox.platform.activity.FYSPUserCenterActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends AccountTestBase {

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void bindAndUnbindEachPlatform() {
        AccountRoutes.addUser(server, "binder01", "secret123", "赵六", 22);
        login("binder01", "secret123");
        Activity center = Robolectric.setupActivity(FYSPUserCenterActivity.class);
        View home = center.findViewById(FYResUtils.getId("content"));
        waitFor(() -> text(home, "age_status").equals("22岁"));
        view(home, "account_bind_platform").performClick();
        // The bind page replaces the centre's content inside the same activity, so the content
        // view is looked up again once a bind row exists.
        waitFor(() -> center.findViewById(FYResUtils.getId("qq_bind_platform")) != null);
        View v = center.findViewById(FYResUtils.getId("content"));

        // Each row holds the clickable row id, the id of its status text and the path part of its
        // unbind request. For example, "qq" is checked against PREFIX + "/qq/unbind".
        String[][] rows = {{"bind_phone_platform", "bind_phone_platform_status", "mobile"},
                {"qq_bind_platform", "qq_account_status", "qq"},
                {"bind_wetcat_platform", "wetcat_status", "wechat"},
                {"taptap_bind_platform", "taptap_account_status", "taptap"}};
        for (String[] row : rows) {
            view(v, row[0]).performClick();
            // Confirms the bind in the popup. The bind result that follows is expected at index 0
            // with code 0.
            view(popup(), "fysp_sbind_su").performClick();
            waitFor(() -> text(v, row[1]).equals("已绑定"));
            assertEquals(0, ((BindCallbackResult) results.remove(0)).getCode());

            view(v, row[0]).performClick();
            // The same row, now bound, opens the unbind popup, and its status button sends the
            // unbind request.
            view(popup(), "fysp_bind_status").performClick();
            waitFor(() -> text(v, row[1]).equals("未绑定"));
            assertEquals(1, server.received(AccountRoutes.PREFIX + "/" + row[2] + "/unbind").size());
            // Clears the list so the next row's bind result is again at index 0.
            results.clear();
        }

        view(v, "qq_bind_platform").performClick();
        view(popup(), "fysp_sbind_cancel").performClick();
        assertEquals(320506, ((BindCallbackResult) results.get(0)).getCode());

        // Facebook and Google rows show only for game_issued "2"; their requests, as the rows send them
        List<String> answers = new CopyOnWriteArrayList<>();
        // Keeps only the raw response body of each request; the ok flag and the headers are
        // ignored.
        FYVolley.FYVolleyResponse keep = (ok, body, headers) -> answers.add(body);
        AccountApi.getInstance().bindFacebook(null, keep);
        AccountApi.getInstance().bindGoogle(null, keep);
        waitFor(() -> answers.size() == 2);
        AccountApi.getInstance().unbindFacebook(null, keep);
        AccountApi.getInstance().unbindGoogle(null, keep);
        // Google is unbound twice, so there are five answers. Since four of them contain
        // "status":0, exactly one answer is expected to carry a different status.
        AccountApi.getInstance().unbindGoogle(null, keep);
        waitFor(() -> answers.size() == 5);
        assertEquals(4, answers.stream().filter(a -> a.contains("\"status\":0")).count());

        // an unbind the server refuses (the session ended) leaves each row bound
        for (String[] row : rows) {
            view(v, row[0]).performClick();
            view(popup(), "fysp_sbind_su").performClick();
            waitFor(() -> text(v, row[1]).equals("已绑定"));
        }
        // Removing every token from the server state makes the unbind requests that follow be
        // refused.
        server.state.remove("account.tokens");
        for (String[] row : rows) {
            // Clears the recorded toasts so the wait matches the toast from this row, not one left
            // from the previous row.
            ShadowToast.reset();
            view(v, row[0]).performClick();
            view(popup(), "fysp_bind_status").performClick();
            waitFor(() -> "解绑失败(登录已失效)".equals(ShadowToast.getTextOfLatestToast()));
            // Cancel closes the popup that is still open, so the next row's click opens a fresh
            // one.
            view(v, row[0]).performClick(); // still the unbind popup
            view(popup(), "cancel").performClick();
        }

        // the back icon returns to the account centre
        view(v, "iv_back").performClick();
        waitFor(() -> center.findViewById(FYResUtils.getId("swtichBtn")) != null);
    }
}
