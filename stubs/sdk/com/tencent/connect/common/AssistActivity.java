/*
 * Stand-in for the QQ Connect SDK's AssistActivity (com.tencent.connect.common), standing for
 * the QQ app's authorization: it grants the app id's login at once and returns
 * {access_token: "qq_<openid>", openid, expires_in} as the result, openid being made from the
 * app id.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AssistActivity extends Activity {
    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_RESPONSE = "key_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String openId = "QQ" + Integer.toHexString(String.valueOf(appId).hashCode()).toUpperCase();
        Intent data = new Intent();
        data.putExtra(EXTRA_RESPONSE, "{\"ret\":0,\"openid\":\"" + openId + "\",\"access_token\":\"qq_" + openId
                + "\",\"expires_in\":7776000}");
        setResult(RESULT_OK, data);
        finish();
    }
}
