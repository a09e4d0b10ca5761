/*
 * Records a successful login and reports it to the game. A manual login saves the user name and
 * password as account JSON. Every login saves the token and user id as login info, which
 * AccountSdk.login() later tests to choose auto login. Last, a code-0 LoginResult built from the
 * session goes to the game's callback, if one is set.
 */
package app.account.store;

import app.account.callback.BindResultReporter;
import app.account.model.LoginResult;
import sdk.net.data.SessionManager;
import sdk.net.store.ConfigStore;

import org.json.JSONObject;

/**
 * Finishes a login: stores the account and the token for the next auto login and hands the
 * session to the game's login callback.
 */
public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void onLoginSuccess(SessionManager session, boolean auto) {
        try {
            // An auto login keeps the account JSON from the earlier manual login untouched.
            if (!auto) {
                JSONObject account = new JSONObject();
                account.put("username", session.getUserName());
                account.put("password", session.getPassword());
                AccountStore.getInstance().setAccountJson(account.toString());
            }
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("token", session.getToken());
            loginInfo.put("user_id", session.getUserId());
            ConfigStore.getInstance().setLoginInfo(loginInfo.toString());
        } catch (Exception ignored) {
        }
        LoginResult result = new LoginResult();
        result.setCode(0);
        result.setUserId(session.getUserId());
        result.setToken(session.getToken());
        result.setUserName(session.getUserName());
        if (BindResultReporter.getInstance().getCallback() != null) {
            BindResultReporter.getInstance().getCallback().loginCallback(result);
        }
    }
}
