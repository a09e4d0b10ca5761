package com.brivania.platform;

import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.List;

/**
 * What the game received, as FYCombine logs each of its callbacks to the debugger
 * ("FYCombineInitCallback", "FYCombineLoginCallback", ...).
 */
class Game {
    /** The JSON of each callback of that name, oldest first. */
    static int count(String callback) {
        List list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        return list == null ? 0 : list.size();
    }

    /** The last callback of that name as JSON, null before the first. */
    static String last(String callback) {
        List list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        return list == null || list.isEmpty() ? null : ((FYDebuggerLogInfo) list.get(list.size() - 1)).getParams();
    }
}
