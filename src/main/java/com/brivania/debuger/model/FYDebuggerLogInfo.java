/*
 * Mutable log entry holding a call's sdk, module, method, message, status, params and time as
 * strings. The sdk can be set but not read back here. FYDLogService groups entries by getMethod at
 * the moment they are added, so the method should be set before the entry is handed over.
 */
package com.brivania.debuger.model;

/**
 * One entry of the debugger's call log.
 */
public class FYDebuggerLogInfo {
    private String sdk;
    private String module;
    private String method;
    private String message;
    private String status;
    private String params;
    /**
     * Kept as text; nothing here formats or parses it.
     */
    private String time;

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
