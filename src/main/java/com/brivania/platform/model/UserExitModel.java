/*
 * Plain code and message holder. The code that sees the ending status fills both fields and passes
 * the model to onExit listeners.
 */
package com.brivania.platform.model;

/**
 * A server status that ends the session (blocked or deregistered account) with its message.
 */
public class UserExitModel {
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
