/*
 * Stand-in for TapSDK v3's Callback (com.tapsdk.bootstrap); see TDSUser.
 */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(TapError error);
}
