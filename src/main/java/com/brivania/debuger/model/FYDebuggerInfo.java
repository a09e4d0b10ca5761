/*
 * Write-only record of one call: eight string fields are set one by one and read back only as a
 * single line through toString.
 */
package com.brivania.debuger.model;

/**
 * One call of a module's method as sent to the debugger.
 */
public class FYDebuggerInfo {
    private String sdk;
    private String module;
    private String method;
    private String params;
    private String url;
    private String message;
    private String statusText;
    private String status;

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Joins every field as name:value pairs separated by >>, in declaration order; an unset
        // field prints as null, e.g. only sdk set to x gives sdk:x>>module:null>>method:null and
        // so on to status:null.
        return "sdk:" + sdk + ">>module:" + module + ">>method:" + method + ">>params:" + params + ">>url:" + url
                + ">>message:" + message + ">>statusText:" + statusText + ">>status:" + status;
    }
}
