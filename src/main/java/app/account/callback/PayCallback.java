/*
 * Single-method hook that receives the parsed answer of a pay request.
 */
package app.account.callback;

import app.account.model.ApiResponse;

/** Result of a pay request. */
public interface PayCallback {
    void onResult(ApiResponse response);
}
