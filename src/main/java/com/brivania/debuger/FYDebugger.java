package com.brivania.debuger;

import com.brivania.core.utils.FYLog;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.List;
import java.util.Map;

/**
 * 调试器: the SDK modules report their methods, versions and calls here; the stores keep them for
 * the debugger screens.
 */
public class FYDebugger {
    private static FYDebugger instance;

    public static synchronized FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    public void registModule(FYDRegistModuleInfo info) {
        FYDRegisteMoudleManager.getInstance().registModule(info);
    }

    public void registVersion(FYDRegistVersionInfo info) {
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
        FYLog.d("FYDebugger:" + info);
    }

    /**
     * The versions registered for the given modules, as "module:version" joined with ","; all
     * registered modules when modules is null.
     */
    public String getSDKVersion(String name, List<String> modules) {
        Map<String, Object> cached = (Map<String, Object>) FYDCacheService.getInstance().loadAllModulesInfo().get("FY_MODULE_CACHEKEY");
        StringBuilder sb = new StringBuilder();
        if (cached != null) {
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
