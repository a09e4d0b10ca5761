/*
 * Plain code and message holder. The code that detects the status fills both fields, then passes
 * the model to onLogoutSuccess listeners.
 */
package com.brivania.platform.model;

/**
 * A server status that logs the user out (3110617, login expired) with its message.
 */
public class LogoutModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
