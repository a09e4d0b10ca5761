/*
 * Logs the user out in three steps. It clears the saved name-and-password account and the saved
 * login info. It sends the session's user id and token to the server's logout. Once the server
 * answers, it reopens the login flow through AccountSdk.login(). One lazily created instance
 * serves all callers.
 */
package app.account;

import sdk.net.account.AccountApi;
import sdk.net.data.SessionManager;
import sdk.net.store.ConfigStore;
import app.account.store.AccountStore;

import com.brivania.core.volley.FYVolley;

import java.util.Map;

/**
 * Logs the user out: forgets the stored login, ends the token on the server, then opens the login
 * for the next account.
 */
public class AccountManager {
    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void logout() {
        AccountStore.getInstance().setAccountJson(null);
        // Cleared before the request so the next AccountSdk.login() finds no login info and picks
        // PhoneLoginDialog instead of AutoLoginDialog.
        ConfigStore.getInstance().setLoginInfo(null);
        SessionManager session = SessionManager.getInstance();
        AccountApi.getInstance().logout(session.getUserId(), session.getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                // Runs on every outcome because isSuccess is not read, so a failed logout still
                // leads back to the login page.
                AccountSdk.getInstance().login();
            }
        });
    }
}
