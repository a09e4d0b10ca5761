/*
 * Wraps four AccountApi calls (user detail, token login, name login and register) so that each
 * answer reaches the caller's LoginCallback as an ApiResponse. All four share the adapter built by
 * answer(). Only the token login also reacts to a refusal.
 */
package app.account.request;

import app.account.callback.LoginCallback;
import app.account.model.ApiResponse;
import sdk.net.account.AccountApi;
import sdk.net.store.ConfigStore;

import com.brivania.core.volley.FYVolley;

import java.util.Map;

/**
 * The account requests of the login and user centre pages, answered as ApiResponse.
 */
public class AccountRequest {
    private static AccountRequest instance;

    public static AccountRequest getInstance() {
        if (instance == null) {
            instance = new AccountRequest();
        }
        return instance;
    }

    public void getUserInfo(String userId, LoginCallback callback) {
        AccountApi.getInstance().getUserDetail(userId, answer(callback, false));
    }

    /** Logs in with the stored token; a refused token is forgotten, so the next login asks again. */
    public void autoLogin(LoginCallback callback) {
        AccountApi.getInstance().fastLogin(answer(callback, true));
    }

    public void login(String username, String password, LoginCallback callback) {
        AccountApi.getInstance().login(username, password, answer(callback, false));
    }

    public void register(String username, String password, LoginCallback callback) {
        AccountApi.getInstance().register(username, password, answer(callback, false));
    }

    /**
     * When auto is true, any status other than 0 clears the stored login info before the callback
     * runs, and that includes -1 from a network failure or an unreadable body; a callback that
     * then calls AccountSdk.login() lands on the phone login page.
     */
    private static FYVolley.FYVolleyResponse answer(final LoginCallback callback, final boolean auto) {
        return new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                ApiResponse apiResponse = new ApiResponse(isSuccess, response);
                if (auto && apiResponse.getStatus() != 0) {
                    ConfigStore.getInstance().setLoginInfo(null);
                }
                // Called on every outcome, so callback must not be null.
                callback.onResult(apiResponse);
            }
        };
    }
}
