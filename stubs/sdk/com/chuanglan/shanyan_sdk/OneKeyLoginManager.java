/*
 * Stand-in for ChuangLan ShanYan one-key login (com.chuanglan.shanyan_sdk, vendor AAR, not on
 * Maven Central), custom-page mode: init, getPhoneInfo (masked number of the SIM, carrier terms)
 * and loginAuth (token for the SIM's number). The number and carrier come from the device's
 * TelephonyManager; without a SIM number, getPhoneInfo and loginAuth fail as the SDK does.
 * Callbacks arrive on the main thread. Token format: "SY-<appId>-<number>".
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String number;
    private int timeOut;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The seconds are stored but never applied here. ShanYan uses them as the time limit for the
     * pre-login that getPhoneInfo runs.
     */
    public void setTimeOutForPreLogin(int seconds) {
        timeOut = seconds;
    }

    /** 1022 when the app id is set, else 1023. */
    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        final boolean ok = appId != null && !appId.isEmpty();
        main.post(() -> listener.getInitStatus(ok ? 1022 : 1023, ok ? "初始化成功" : "appId为空"));
    }

    /** 1022 with {number (masked), protocolName, protocolUrl, telecom}, or 1023 without SIM number. */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = tm == null ? null : tm.getLine1Number();
        String operator = getOperatorType(context);
        if (appId == null || line == null || !line.matches("\\d{11}") || "unknown".equals(operator)) {
            number = null;
            main.post(() -> listener.getPhoneInfoStatus(1023, "{\"message\":\"预取号失败\"}"));
            return;
        }
        number = line;
        String terms = "CMCC".equals(operator) ? "中国移动认证服务条款"
                : "CUCC".equals(operator) ? "联通统一认证服务条款" : "天翼账号服务与隐私协议";
        final String result = new JSONObject(Map.of("number", line.substring(0, 3) + "****" + line.substring(7),
                "protocolName", terms, "protocolUrl", "https://auth.carrier.example/terms/" + operator,
                "telecom", operator)).toString();
        main.post(() -> listener.getPhoneInfoStatus(1022, result));
    }

    /** 1000 with {"token"} after a successful getPhoneInfo, else 1023. */
    public void loginAuth(final LoginAuthListener listener) {
        final String token = number == null ? null : "SY-" + appId + "-" + number;
        main.post(() -> {
            if (token == null) {
                listener.getLoginTokenStatus(1023, "{\"message\":\"未预取号\"}");
            } else {
                listener.getLoginTokenStatus(1000, "{\"token\":\"" + token + "\"}");
            }
        });
    }

    /** CMCC, CUCC or CTCC from the SIM operator code, else "unknown". */
    public String getOperatorType(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? "" : String.valueOf(tm.getSimOperator());
        if (op.matches("4600[02478]")) {
            return "CMCC";
        } else if (op.matches("4600[169]")) {
            return "CUCC";
        } else if (op.matches("4600[35]|46011")) {
            return "CTCC";
        }
        return "unknown";
    }
}
