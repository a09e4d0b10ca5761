/*
 * Pairs a method key, which the cards use to look up log entries, with the name shown on cards and
 * page headers.
 */
package com.brivania.debuger.model;

/**
 * One method of a module, with the name the debugger shows for it.
 */
public class FYDMethodInfo {
    private String method;
    private String methodName;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
