/*
 * Lazily created singleton that keeps registered modules in a LinkedHashMap keyed by module key.
 * The list getters copy the keys or values into new lists in registration order, while
 * getRegistModuleInfo returns the live map.
 */
package com.brivania.debuger.manager;

import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The modules registered with the debugger, by module name, in the order they registered.
 */
public class FYDRegisteMoudleManager {
    private static FYDRegisteMoudleManager instance;
    private final Map<String, FYDRegistModuleInfo> registModuleInfo = new LinkedHashMap<>();

    public static synchronized FYDRegisteMoudleManager getInstance() {
        if (instance == null) {
            instance = new FYDRegisteMoudleManager();
        }
        return instance;
    }

    /**
     * A module that registers again replaces its earlier entry.
     */
    public void registModule(FYDRegistModuleInfo info) {
        // A module that registers again keeps its first place in the order, because LinkedHashMap
        // keeps the insertion position when a key is replaced.
        registModuleInfo.put(info.getModule(), info);
    }

    public Map<String, FYDRegistModuleInfo> getRegistModuleInfo() {
        return registModuleInfo;
    }

    public ArrayList<String> getModuleList() {
        // A fresh copy, so changing the returned list leaves the registry as it was.
        return new ArrayList<>(registModuleInfo.keySet());
    }

    public ArrayList<FYDRegistModuleInfo> getModuleInfoArrayList() {
        return new ArrayList<>(registModuleInfo.values());
    }
}
