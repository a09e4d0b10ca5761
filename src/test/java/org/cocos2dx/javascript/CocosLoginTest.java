/*
 * Logs in from JS through TapTap, then checks that AppModel's user holds the open id O200001 and
 * the same token FYModelManager's login model has. It then calls AppActivity.logout and waits for
 * logoutCallback with an empty argument.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.brivania.platform.manager.FYModelManager;
import com.brivania.stub.host.Env;

import org.cocos2dx.javascript.fy.model.AppModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosLoginTest extends Env {
    @Test
    public void loginFromJsEndsInLoginCallbackWithTheOpenIdAndLogoutInLogoutCallback() throws Exception {
        Js.login();
        assertEquals("O200001", AppModel.getInstance().userModel.playerId);
        // Comparing against FYModelManager's token, not a fixed value, checks that the token JS
        // gets is the one the platform login stored.
        assertEquals(FYModelManager.getInstance().getLoginModel().getToken(), AppModel.getInstance().userModel.token);
        AppActivity.logout();
        Js.until("logoutCallback", "");
    }
}
