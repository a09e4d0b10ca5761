/*
 * Plain status-and-message pair, filled from the server answer or with 8001 and a fixed message on
 * failure; the status reads 0 until set.
 */
package com.brivania.antiaddiction.model;

/**
 * Status and message of an anti-addiction answer: 0 passes, anything else refuses.
 */
public class FYANHealthResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
