/*
 * Two callbacks into the open user centre; result receives a raw Map.
 */
package com.brivania.platform.listener;

import java.util.Map;

/**
 * Registered by the open user centre: result refreshes it, logout closes it.
 */
public interface FYUserCenterActivityListener {
    void result(Map map);

    void logout();
}
