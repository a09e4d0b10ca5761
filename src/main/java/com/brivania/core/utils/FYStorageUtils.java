/*
 * Wraps one private SharedPreferences file for simple values, lists and maps, with lists and maps
 * held as JSON text. Every instance opens the same file, so values written through one are read by
 * the others. setListItem and removeListItem share a static lock for their read-modify-write.
 * Encrypted maps pass through FYMD5Utils and FYAESUtil, and the matching getter must be given the
 * same encryptKey.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SDK's key-value store on SharedPreferences. Lists and maps are kept as JSON text under
 * their key; an encrypted map is that JSON encrypted by FYAESUtil (CBC) with md5(encryptKey).
 */
public class FYStorageUtils {

    private static final String PREFS_NAME = "fy_core_storage";
    /**
     * Static so that separate instances still exclude each other.
     */
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    public FYStorageUtils() {
        prefs = FYAPP.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // An absent key and a stored "" both read as "".
        return prefs.getString(key, "");
    }

    public void setString(String key, String value) {
        // commit writes synchronously, so the value is saved when the call returns, at the cost of
        // blocking the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBool(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * The stored list, or null when nothing (or no JSON array) is stored under key.
     */
    public List<String> getList(String key) {
        try {
            // An absent key reads as "", which does not parse as an array and gives null. Elements
            // come back through optString, so [1,true] gives "1" and "true".
            JSONArray array = new JSONArray(prefs.getString(key, ""));
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public void setList(String key, List list) {
        setString(key, new JSONArray(list).toString());
    }

    /**
     * Appends item to the list under key unless it is already there.
     */
    public void setListItem(String key, String item) {
        // The lock keeps two concurrent appends from both reading the old list and one overwriting
        // the other. An item that is already present causes no write.
        synchronized (LOCK) {
            List<String> list = getList(key);
            if (list == null) {
                list = new ArrayList<>();
            }
            if (!list.contains(item)) {
                list.add(item);
                setList(key, list);
            }
        }
    }

    public void removeListItem(String key, String item) {
        synchronized (LOCK) {
            List<String> list = getList(key);
            // Only the first equal item is removed, and nothing is written when none matched.
            if (list != null && list.remove(item)) {
                setList(key, list);
            }
        }
    }

    /**
     * The stored map, or null when nothing (or no JSON object) is stored under key.
     */
    public Map getMap(String key) {
        return toMap(prefs.getString(key, ""));
    }

    public void setMap(String key, Map map) {
        setString(key, new JSONObject(map).toString());
    }

    public void setEncryptMap(String key, Map map, String encryptKey) {
        // md5 yields 32 hex characters, so the AES key is 32 bytes and the IV is its first 16. A
        // failed encryption stores "".
        setString(key, FYAESUtil.aesCBCEncrypt(new JSONObject(map).toString(), FYMD5Utils.md5(encryptKey)));
    }

    public Map getDecryptMap(String key, String encryptKey) {
        // An absent key, a stored "" or a failed decryption gives "" from the decrypt step, which
        // toMap turns into null.
        return toMap(FYAESUtil.aesCBCEDecrypt(prefs.getString(key, ""), FYMD5Utils.md5(encryptKey)));
    }

    private static Map toMap(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // Values are kept as org.json holds them, the same as in FYJSONUtils.jsonToMap.
            map.put(k, object.opt(k));
        }
        return map;
    }
}
