/*
 * Runs the anti-addiction checks for one logged-in user against a remote health server.
 * loginCheck() stores the user and asks whether play is allowed. A status of 0 starts a repeating
 * timer whose ticks post online reports; an answer of 10002 stops the timer, clears the user and
 * shows the server's message. offline() stops the timer and posts a last request. userInfo is the
 * shared state: request() reads its ids, and clearing it is how late ticks and answers learn that
 * the session is over.
 */
package com.brivania.antiaddiction;

import com.android.volley.Request;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.model.FYANHealthResponse;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.widget.FYSmallPoPDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 防沉迷. The server decides whether the logged-in user may play: once at login,
 * then on every tick of the online timer, until offline() stops it.
 */
public class FYAntiAddiction {
    /** Online report answer that ends the session. */
    private static final int STATUS_FORCE_LOGOUT = 10002;
    /** Status of a request that got no readable answer. */
    private static final int STATUS_NET_ERROR = 8001;

    private static FYAntiAddiction instance;
    /**
     * Set by initConfig() and called on every result path without a null check, so initConfig()
     * must run before loginCheck() or showPayAlert().
     */
    private FYHealthListener listener;
    /**
     * Non-null from loginCheck() until a refusal, a forced logout or offline().
     */
    private FYANUserInfo userInfo;
    /**
     * Non-null only while a timer runs, because stopOnlineTimer() sets it back to null.
     */
    private FYTimer onlineTimer;
    private FYVolley volley;

    private FYAntiAddiction() {
        // One POST client, shared by every request this class makes.
        volley = new FYVolley(Request.Method.POST);
    }

    public static FYAntiAddiction getInstance() {
        if (instance == null) {
            instance = new FYAntiAddiction();
        }
        return instance;
    }

    public void initConfig(FYHealthListener listener) {
        // Replaces any earlier listener.
        this.listener = listener;
    }

    /**
     * Asks the server whether this user may play now. 0 starts the online report; any other
     * status shows the server's reason and is reported when the dialog closes.
     * The boolean is not read (FYCombineContainer passes false).
     */
    public void loginCheck(FYANUserInfo userInfo, boolean isSwitch) {
        // Stops any timer from an earlier session first, so two logins in a row never leave two
        // timers reporting.
        stopOnlineTimer();
        // Set before request(), which reads the ids from it while building the params.
        this.userInfo = userInfo;
        request("/health/login/check", null, new ResponseHandler() {
            @Override
            public void onResult(final FYANHealthResponse response) {
                if (response.getStatus() == 0) {
                    // The timer starts before the listener hears, so a listener that calls
                    // offline() at once still finds and stops it.
                    startOnlineTimer();
                    listener.loginCheckCallback(response);
                } else {
                    // Cleared so that a later offline() sends nothing for a session the server
                    // refused.
                    FYAntiAddiction.this.userInfo = null;
                    showAlert(response.getMessage(), new Runnable() {
                        @Override
                        public void run() {
                            listener.loginCheckCallback(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the online report and tells the server the session has ended.
     */
    public void offline() {
        stopOnlineTimer();
        // Nothing to report when no session was checked in or it already ended by refusal or
        // forced logout.
        if (userInfo == null) {
            return;
        }
        // A null handler means the answer is only logged.
        request("/health/offline", null, null);
        // Cleared only after request(), which reads the ids while it builds the params before it
        // returns.
        userInfo = null;
    }

    /**
     * Shows the order server's anti-addiction message (9001, 9002); closing it reports the status.
     */
    public void showPayAlert(String message, int status) {
        final FYANHealthResponse response = new FYANHealthResponse();
        // The status is the one passed in, not one from the server, and the listener gets it back
        // after the dialog closes.
        response.setStatus(status);
        response.setMessage(message);
        showAlert(message, new Runnable() {
            @Override
            public void run() {
                listener.showPayAlertCallback(response);
            }
        });
    }

    /**
     * The report interval in seconds, as the debugger stores it under FY_DHEALTH_TIME_CACHEKEY;
     * 60 when unset or unreadable.
     */
    private int getOnlineInterval() {
        // For example, a stored "30" gives 30, while "0", "-5", "abc" or a value that cannot be
        // parsed gives 60.
        String time = new FYStorageUtils().getString("FY_DHEALTH_TIME_CACHEKEY");
        try {
            int interval = Integer.parseInt(time);
            if (interval > 0) {
                return interval;
            }
        } catch (Exception e) {
        }
        return 60;
    }

    private void startOnlineTimer() {
        // Read once per timer, so a changed setting takes effect only at the next login check.
        final int interval = getOnlineInterval();
        final Map<String, String> extra = new HashMap<>();
        // Every report sends the interval as duration, e.g. "60", and the same map is reused on
        // every tick.
        extra.put("duration", String.valueOf(interval));
        onlineTimer = new FYTimer();
        onlineTimer.setIntervalSecond(interval);
        onlineTimer.setListener(new FYTimer.FYTimerListener() {
            @Override
            public void onTick() {
                // A tick posted before offline() stopped the timer finds no user.
                if (userInfo == null) {
                    return;
                }
                request("/health/online/report", extra, new ResponseHandler() {
                    @Override
                    public void onResult(final FYANHealthResponse response) {
                        // Only 10002 ends the session; other answers leave the timer running.
                        if (response.getStatus() != STATUS_FORCE_LOGOUT || userInfo == null) {
                            return;
                        }
                        // Stopped before the dialog opens, so no further reports are posted while
                        // it is shown.
                        stopOnlineTimer();
                        userInfo = null;
                        showAlert(response.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                listener.onlineCheckCallback(response);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        });
        onlineTimer.start();
    }

    private void stopOnlineTimer() {
        // Does nothing when no timer runs, so callers need not check first.
        if (onlineTimer != null) {
            onlineTimer.stop();
            onlineTimer = null;
        }
    }

    private interface ResponseHandler {
        void onResult(FYANHealthResponse response);
    }

    /**
     * Posts the user's ids, signed with the game key, to the anti-addiction server and hands the
     * answer's status and message to the handler (8001 when there is none).
     */
    private void request(String path, Map<String, String> extra, final ResponseHandler handler) {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FYStringUtils.clearNull(config.FY_GAME_APPID));
        params.put("channel_id", FYStringUtils.clearNull(config.FY_GAME_CHANNELID));
        // userInfo must be non-null here: loginCheck() has just set it, and offline() and each
        // tick check it first.
        params.put("union_id", FYStringUtils.clearNull(userInfo.getUnionId()));
        params.put("open_id", FYStringUtils.clearNull(userInfo.getOpenId()));
        params.put("timestamp", FYServerConfigManager.getInstance().getServerTime());
        params.put("sign_type", "md5");
        // The first eight characters of a random UUID serve as a per-request nonce.
        params.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
        params.put("sign_version", "1.0");
        if (extra != null) {
            params.putAll(extra);
        }
        // The sign covers every other param, extra included, so nothing may be added to params
        // after this line.
        params.put("sign", FYSignUtils.sign(params, config.FY_GAME_APPKEY));

        volley.request(getBaseURL() + path, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isOk, String data, Map map) {
                FYLog.d("antiaddiction>>" + isOk + ">>" + data);
                if (handler == null) {
                    return;
                }
                FYANHealthResponse response = new FYANHealthResponse();
                JSONObject json = isOk ? FYJSONUtils.jsonToJSONObject(data) : null;
                // Null when the request failed or the body is not JSON; both become 8001 with a
                // fixed network-error message.
                if (json == null) {
                    response.setStatus(STATUS_NET_ERROR);
                    response.setMessage("网络异常，请稍后重试");
                } else {
                    // A JSON body without a status is also treated as 8001.
                    response.setStatus(json.optInt("status", STATUS_NET_ERROR));
                    response.setMessage(json.optString("message"));
                }
                handler.onResult(response);
            }
        });
    }

    /**
     * A one-button dialog with the message; closing it runs onClose. While the top screen is
     * finishing (a login page that just closed), it waits for the next one; without a screen to
     * show it on, onClose runs at once.
     */
    private void showAlert(final String message, final Runnable onClose) {
        FYSmallPoPDialog popDialog = new FYSmallPoPDialog();
        popDialog.setTitleStr("健康游戏提示");
        popDialog.setContentStr(FYStringUtils.clearNull(message));
        popDialog.setmSureStr("确定");
        popDialog.setIsmCancelHide(true);
        // Both buttons run the same onClose, so either choice reports the same result.
        popDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String tag) {
                onClose.run();
            }

            @Override
            public void onCancelClicked(String tag) {
                onClose.run();
            }
        });
        try {
            Activity top = FYAPP.getInstance().getTopActivity();
            // Tried again every 100 ms for as long as the top activity is finishing, and each try
            // builds a fresh dialog.
            if (top.isFinishing()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAlert(message, onClose);
                    }
                }, 100);
                return;
            }
            popDialog.show(top.getFragmentManager(), "FYAntiAddiction");
        } catch (Exception e) {
            // Reached also when there is no top activity, since isFinishing() then throws; onClose
            // runs at once so the listener still hears.
            onClose.run();
        }
    }

    /**
     * "dev" reads FY_ANTIADDICTION_URL from the dev map, "sit" and any other type pick their hosts.
     */
    private String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            String url = devURLMap == null ? null : devURLMap.get("FY_ANTIADDICTION_URL");
            // An empty or missing dev entry falls back to the fixed dev host.
            return FYStringUtils.isEmpty(url) ? "http://dev-health.sdk-dev.example" : url;
        } else if ("sit".equals(environmentType)) {
            return "https://sit-health.sdk-cn.example";
        }
        return "https://health.sdk-cn.example";
    }
}
