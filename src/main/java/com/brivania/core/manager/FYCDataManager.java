/*
 * Lazily created singleton holding one string map, which setDataManagerMap replaces wholesale.
 */
package com.brivania.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields of the last tracked point report.
 */
public class FYCDataManager {

    private static FYCDataManager instance;

    private Map<String, String> dataManagerMap = new HashMap<>();

    public static FYCDataManager getInstance() {
        if (instance == null) {
            instance = new FYCDataManager();
        }
        return instance;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes to it show
     * here.
     */
    public void setDataManagerMap(Map<String, String> dataManagerMap) {
        this.dataManagerMap = dataManagerMap;
    }
}
