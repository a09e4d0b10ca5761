/*
 * Passes the message unchanged to core's FYBaseToast.show, with no added formatting.
 */
package com.brivania.platform.widget;

import com.brivania.core.utils.FYBaseToast;

/**
 * The account pages' toast: core's FYBaseToast.
 */
public class FYToast {
    public static void show(String message) {
        FYBaseToast.show(message);
    }
}
