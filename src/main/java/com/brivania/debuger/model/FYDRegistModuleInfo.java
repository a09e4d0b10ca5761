/*
 * Describes one registered module: its key, under which the manager stores it, its shown name and
 * version, and two lists of FYDMethodInfo, the entry points and the callbacks. Both lists start
 * empty, and the setters keep the caller's lists by reference.
 */
package com.brivania.debuger.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A module registered with the debugger: its entry points and callbacks.
 */
public class FYDRegistModuleInfo {
    private String module;
    private String version;
    private String moduleName;
    private ArrayList<FYDMethodInfo> methods = new ArrayList<>();
    private ArrayList<FYDMethodInfo> callbackMethods = new ArrayList<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setMethods(ArrayList<FYDMethodInfo> methods) {
        this.methods = methods;
    }

    public void setCallbackMethods(ArrayList<FYDMethodInfo> callbackMethods) {
        this.callbackMethods = callbackMethods;
    }

    public ArrayList<FYDMethodInfo> getMethods() {
        return methods;
    }

    public ArrayList<FYDMethodInfo> getCallbackMethods() {
        return callbackMethods;
    }

    /**
     * Method to shown name, for the entry points and the callbacks together.
     */
    public Map<String, String> getMethodMap() {
        // The callbacks are put after the methods, so a key in both lists maps to the callback's
        // name. Example: "pay" named A in methods and B in callbacks gives pay to B.
        Map<String, String> map = new HashMap<>();
        for (FYDMethodInfo info : methods) {
            map.put(info.getMethod(), info.getMethodName());
        }
        for (FYDMethodInfo info : callbackMethods) {
            map.put(info.getMethod(), info.getMethodName());
        }
        return map;
    }
}
