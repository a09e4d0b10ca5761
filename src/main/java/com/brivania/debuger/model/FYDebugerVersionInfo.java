/*
 * Holds a module name and its version text as plain mutable strings, with no checks on either.
 */
package com.brivania.debuger.model;

/**
 * A module version sent to the debugger.
 */
public class FYDebugerVersionInfo {
    private String module;
    private String verSion;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getVerSion() {
        return verSion;
    }

    public void setVerSion(String verSion) {
        this.verSion = verSion;
    }
}
