/*
 * The front door of a debug tool. SDK modules hand it module, version and log records, which it
 * passes on to the cache, registration and log stores, and it can post a signed self-check report
 * to the core server. getInstance returns the single instance and also makes sure it follows the
 * current Application's activities. Each resumed activity then gets a debug button over its
 * content if debug mode is on and not hidden. Either that button or a long volume-down press
 * routed through onKeyDown starts FYDebuggerActivity.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.android.volley.Request;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.activity.FYDebuggerActivity;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDSelfcheck;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 调试器: the SDK modules report their methods, versions and calls here; the stores keep them for
 * the debugger screens. On a debug build (FY_GAME_DEBUG "1") or a debug device (stored
 * IS_DEBUG_DEVICE "1") a "调试" button over each resumed activity opens the screens, until
 * hideDebugButton leaves debug mode for this launch.
 */
public class FYDebugger {
    private static FYDebugger instance;
    /**
     * The Application whose callbacks are registered. It is compared on each getInstance call so
     * that registration happens only once per Application object.
     */
    private Application watched;
    /**
     * Set by hideDebugButton and never cleared. It lives only in memory, so a new process starts
     * with it false.
     */
    private boolean hidden;
    /**
     * Weak keys let finished activities be collected. The map also stops a second button being
     * added when an activity resumes again.
     */
    private final Map<Activity, View> debugButtons = new WeakHashMap<>();

    public static synchronized FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        // Runs on every call, not only on creation, so a changed Application gets registered too.
        instance.watch();
        return instance;
    }

    /**
     * Follows the activities of the current application (once per Application) to put the debug
     * button over each one that resumes.
     */
    private void watch() {
        Application app = FYAPP.getInstance().getApplication();
        if (app != watched) {
            watched = app;
            app.registerActivityLifecycleCallbacks(buttonKeeper);
        }
    }

    private boolean isDebug() {
        // Checked on every resume and key press, so a change in config or storage takes effect at
        // the next one.
        return "1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)
                || "1".equals(new FYStorageUtils().getString("IS_DEBUG_DEVICE"));
    }

    private void showDebugButton(final Activity activity) {
        // Skips the debugger's own screen and any activity that already has a button.
        if (hidden || activity instanceof FYDebuggerActivity || debugButtons.containsKey(activity) || !isDebug()) {
            return;
        }
        Button button = new Button(activity);
        button.setTag("fy_debug_button");
        button.setText("调试");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDebugger(activity);
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Placed in android.R.id.content, a FrameLayout, at the right edge and vertical centre,
        // above the activity's own views.
        content.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        debugButtons.put(activity, button);
    }

    private void openDebugger(Activity from) {
        from.startActivity(new Intent(from, FYDebuggerActivity.class));
    }

    /**
     * Removes the debug button and leaves debug mode until the next launch.
     */
    public void hideDebugButton() {
        hidden = true;
        // Removes each button from its parent; activities already collected have dropped out of
        // the weak map.
        for (View button : debugButtons.values()) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        debugButtons.clear();
    }

    /**
     * The game's key events: a long press of volume down opens the debugger while the button
     * would show. Returns whether the event was used.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A short press or any other key returns false, so the game handles the event itself.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.isLongPress() && !hidden && isDebug()) {
            // No activity is passed in, so the debugger opens from the top activity.
            openDebugger(FYAPP.getInstance().getTopActivity());
            return true;
        }
        return false;
    }

    /**
     * Sends the self-check report, [{name, lang, version}] of the modules and the game version,
     * signed, to the core host's /debugger/selfcheck/report; marks this launch's check as done.
     */
    public void sendCheckReport(JSONArray modules, String gameVersion) {
        // Marked as done before the request, so the check counts even if the send fails.
        FYDSelfcheck.getInstance().setCheck(true);
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.FY_GAME_APPID);
        params.put("channel_id", config.FY_GAME_CHANNELID);
        params.put("game_version", FYStringUtils.clearNull(gameVersion));
        params.put("modules", modules.toString());
        params.put("sign_type", "md5");
        // Uses the first 8 characters of a random UUID string, all hex digits, as a per-request
        // nonce.
        params.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
        params.put("sign_version", "1.0");
        // Added last, so the signature covers every other parameter but not itself.
        params.put("sign", FYSignUtils.sign(params, config.FY_GAME_APPKEY));
        new FYVolley(Request.Method.POST).request(checkReportUrl(), params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map info) {
                // The result is only logged, and nothing is retried.
                FYLog.d("sendCheckReport:" + isSuccess + ":" + content);
            }
        });
    }

    private String checkReportUrl() {
        String env = FYCUrlService.getInstance().getEnvironmentType();
        String base;
        // dev uses the configured FY_CORE_URL or, if that is empty, a fixed dev host, and sit uses
        // its own host. Any other value, including null, gets the production host. For example,
        // "sit" yields the sit host followed by the report path.
        if ("dev".equals(env)) {
            String url = FYCUrlService.getInstance().getDevURLMap().get("FY_CORE_URL");
            base = FYStringUtils.isEmpty(url) ? "http://dev-core.sdk-dev.example" : url;
        } else if ("sit".equals(env)) {
            base = "https://sit-core.sdk-cn.example";
        } else {
            base = "https://core.sdk-cn.example";
        }
        return base + "/debugger/selfcheck/report";
    }

    /**
     * Only onActivityResumed acts; the other callbacks are required by the interface and left
     * empty.
     */
    private final Application.ActivityLifecycleCallbacks buttonKeeper = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            showDebugButton(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public void registModule(FYDRegistModuleInfo info) {
        FYDRegisteMoudleManager.getInstance().registModule(info);
    }

    public void registVersion(FYDRegistVersionInfo info) {
        // Stores the module's version and language; sendVersion below stores the same with an
        // empty language.
        FYDCacheService.getInstance().saveModuleInfo(info.getModule(), info.getVerSion(), info.getLanguage());
    }

    public void registGameVersion(FYDRegistGameVersionInfo info) {
        FYDCacheService.getInstance().saveGameVersion(info.getGameVersion());
    }

    public void sendVersion(FYDebugerVersionInfo info) {
        FYDCacheService.getInstance().saveModuleInfo(info.getModule(), info.getVerSion(), "");
    }

    public void log(FYDebuggerLogInfo info) {
        FYDLogService.getInstance().addLog(info);
    }

    public void send(FYDebuggerInfo info) {
        // Only logged, not stored.
        FYLog.d("FYDebugger:" + info);
    }

    /**
     * The versions registered for the given modules, as "module:version" joined with ","; all
     * registered modules when modules is null.
     */
    public String getSDKVersion(String name, List<String> modules) {
        // Expects the cache under "FY_MODULE_CACHEKEY" as a map from module name to a map holding
        // "version"; with no cache the result is "".
        Map<String, Object> cached = (Map<String, Object>) FYDCacheService.getInstance().loadAllModulesInfo().get("FY_MODULE_CACHEKEY");
        StringBuilder sb = new StringBuilder();
        if (cached != null) {
            // For example, modules [pay, login] with only pay cached at 2.1 give "pay:2.1";
            // uncached modules are skipped and add no separator.
            for (String module : modules != null ? modules : cached.keySet()) {
                Map<String, String> info = (Map<String, String>) cached.get(module);
                if (info != null) {
                    sb.append(sb.length() > 0 ? "," : "").append(module).append(":").append(info.get("version"));
                }
            }
        }
        return sb.toString();
    }

    public void reportSDKVersion(String name, String version) {
        FYDCacheService.getInstance().saveSDKVersion(name, version);
    }

    public void logSDKVersion(String name, String version) {
        FYLog.d("FYDebugger:" + name + " version:" + version);
    }
}
