/*
 * Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open.douyin.api, not on
 * Maven Central). authorize stands for the Douyin app's (or web) authorization: it grants the
 * request at once and sends the reply, as Douyin does, to the request's callerLocalEntry activity
 * (default <package>.douyinapi.DouYinEntryActivity) with the state and the auth code
 * "dy_<n>" (n made from the client key). handleIntent reads that reply for the handler.
 * Douyin counts as installed when the package com.ss.android.ugc.aweme is.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {
    private static final String EXTRA_CODE = "_bytedance_params_authcode";
    private static final String EXTRA_STATE = "_bytedance_params_state";
    private static final String EXTRA_ERROR = "_bytedance_params_error_code";
    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean authorize(Authorization.Request request) {
        if (clientKey == null || clientKey.isEmpty()) {
            return false;
        }
        String entry = request.callerLocalEntry != null ? request.callerLocalEntry
                : activity.getPackageName() + ".douyinapi.DouYinEntryActivity";
        Intent reply = new Intent().setClassName(activity, entry);
        reply.putExtra(EXTRA_CODE, "dy_" + Integer.toHexString(clientKey.hashCode()));
        reply.putExtra(EXTRA_STATE, request.state);
        reply.putExtra(EXTRA_ERROR, 0);
        activity.startActivity(reply);
        return true;
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any intent with the error extra is read as an authorization reply here; the Douyin SDK also
     * delivers other replies, such as share results.
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR)) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR, -1);
        response.authCode = intent.getStringExtra(EXTRA_CODE);
        response.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(response);
        return true;
    }
}
