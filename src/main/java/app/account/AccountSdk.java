/*
 * Starts the account flows for the game. login() first fetches the server config; when the answer
 * parses with status 0, its data object is saved in ConfigStore and its bind_style is handed to
 * BindConfigManager. Whatever that outcome, login() then shows a login dialog, chosen by whether
 * ConfigStore still holds login info. pay() packs the order fields into a Bundle and shows
 * PayDialog with it, through RouterHelper on the top activity.
 */
package app.account;

import android.os.Bundle;

import app.account.dialog.AutoLoginDialog;
import app.account.dialog.PayDialog;
import app.account.dialog.PhoneLoginDialog;
import app.account.router.RouterHelper;
import sdk.net.account.AccountApi;
import sdk.net.store.ConfigStore;
import sdk.sandbox.platform.core.data.BindConfigManager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * Entry of the sandbox account library for the game: login and pay. Results reach the hooks set
 * on BindResultReporter.
 */
public class AccountSdk {
    private static AccountSdk instance;

    public static AccountSdk getInstance() {
        if (instance == null) {
            instance = new AccountSdk();
        }
        return instance;
    }

    /** Reads the switches, then opens auto login when a login is stored, else the login page. */
    public void login() {
        AccountApi.getInstance().getConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                // Null when the request failed or the body is not JSON, and then the stored config
                // and bind style stay as they were.
                JSONObject json = isSuccess ? FYJSONUtils.jsonToJSONObject(response) : null;
                if (json != null && json.optInt("status", -1) == 0) {
                    JSONObject data = json.optJSONObject("data");
                    ConfigStore.getInstance().setConfig(data);
                    // A status-0 answer with no data object sets the bind style to null, and so
                    // does a data object without bind_style, through optString's null fallback.
                    BindConfigManager.getInstance().setBindStyle(data == null ? null : data.optString("bind_style", null));
                }
                // Runs even when the config request failed, so a login page always opens; for
                // example, after AccountManager.logout() cleared the login info this picks
                // PhoneLoginDialog.
                boolean stored = !FYStringUtils.isEmpty(ConfigStore.getInstance().getLoginInfo());
                RouterHelper.show(stored ? new AutoLoginDialog() : new PhoneLoginDialog());
            }
        });
    }

    /** Opens the pay confirmation of an order; amount in cents. */
    public void pay(String orderId, String amount, String productName, String productId, String notifyUrl) {
        // All five values travel as strings, unchanged, under these keys; nothing here checks them
        // for null or format.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("amount", amount);
        args.putString("productName", productName);
        args.putString("productId", productId);
        args.putString("notifyUrl", notifyUrl);
        PayDialog dialog = new PayDialog();
        dialog.setArguments(args);
        RouterHelper.show(dialog);
    }
}
