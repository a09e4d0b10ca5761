/*
 * Plain holder of a module's name, version text and language, each with a getter and setter;
 * nothing here checks, trims or converts the values, so unset fields stay null.
 */
package com.brivania.debuger.model;

/**
 * The version and language a module runs with.
 */
public class FYDRegistVersionInfo {
    private String module;
    private String verSion;
    private String language;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
