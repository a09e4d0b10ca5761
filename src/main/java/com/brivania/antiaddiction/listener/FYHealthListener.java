/*
 * Each callback gets the FYANHealthResponse that triggered it; a non-zero status arrives only once
 * the user closes the alert, while a passed login check arrives at once.
 */
package com.brivania.antiaddiction.listener;

import com.brivania.antiaddiction.model.FYANHealthResponse;

/**
 * Answers of FYAntiAddiction: the login check, a forced logout from the online report, and the
 * closing of a pay alert.
 */
public interface FYHealthListener {
    void loginCheckCallback(FYANHealthResponse fyanHealthResponse);

    void onlineCheckCallback(FYANHealthResponse fyanHealthResponse);

    void showPayAlertCallback(FYANHealthResponse fyanHealthResponse);
}
