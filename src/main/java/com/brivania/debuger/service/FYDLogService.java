/*
 * Process-wide log store: addLog puts each entry both in one list in arrival order and in a
 * per-method list keyed by getMethod. The same object sits in both places, so a later change to an
 * entry shows in both.
 */
package com.brivania.debuger.service;

import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The debugger's call log: every entry in order, and the entries of each method.
 */
public class FYDLogService {
    private static FYDLogService instance;
    private final ArrayList<FYDebuggerLogInfo> arrayAllList = new ArrayList<>();
    /**
     * Values are raw ArrayLists of FYDebuggerLogInfo, one per method name; a null method gets its
     * own key, since HashMap allows a null key.
     */
    private final HashMap<String, ArrayList> arrayListHashMap = new HashMap<>();

    public static synchronized FYDLogService getInstance() {
        if (instance == null) {
            instance = new FYDLogService();
        }
        return instance;
    }

    public synchronized void addLog(FYDebuggerLogInfo info) {
        arrayAllList.add(info);
        // The first entry for a method creates its list and later ones append, so order within a
        // method matches arrival order.
        ArrayList list = arrayListHashMap.get(info.getMethod());
        if (list == null) {
            list = new ArrayList<FYDebuggerLogInfo>();
            arrayListHashMap.put(info.getMethod(), list);
        }
        list.add(info);
    }

    /**
     * Returns the live list itself, read without the lock that addLog and clearArrayAllList take.
     */
    public ArrayList<FYDebuggerLogInfo> getArrayAllList() {
        return arrayAllList;
    }

    public HashMap<String, ArrayList> getArrayListHashMap() {
        return arrayListHashMap;
    }

    /**
     * Empties only the ordered list; the per-method lists keep their entries.
     */
    public synchronized void clearArrayAllList() {
        arrayAllList.clear();
    }
}
