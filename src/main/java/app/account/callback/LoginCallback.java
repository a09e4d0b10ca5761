/*
 * Single-method hook that receives the parsed answer of an account request.
 */
package app.account.callback;

import app.account.model.ApiResponse;

/** Result of an account request (user info, login, auto login, register). */
public interface LoginCallback {
    void onResult(ApiResponse response);
}
