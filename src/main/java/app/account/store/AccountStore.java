/*
 * Reads and writes one string under the key "account" in the private preferences file
 * "fysp_account". Nothing is cached, and every call opens the preferences through FYAPP's
 * application context. Writing null removes the key, so the getter then returns null, just as it
 * does when nothing was ever saved.
 */
package app.account.store;

import android.content.Context;

import com.brivania.core.base.FYAPP;

/**
 * The last account logged in by name and password, as JSON {"username","password"}, kept in the
 * app's preferences.
 */
public class AccountStore {
    private static AccountStore instance;

    public static AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    public String getAccountJson() {
        return FYAPP.getInstance().getApplication().getSharedPreferences("fysp_account", Context.MODE_PRIVATE)
                .getString("account", null);
    }

    public void setAccountJson(String accountJson) {
        FYAPP.getInstance().getApplication().getSharedPreferences("fysp_account", Context.MODE_PRIVATE)
                .edit().putString("account", accountJson).apply();
    }
}
