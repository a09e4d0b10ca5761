/*
 * Hands out two random ids, each made once and then read back from FYStorageUtils under its own
 * key. It also returns the device model and OS version from Build.
 */
package com.brivania.core.utils;

import android.os.Build;

public class FYDeviceInfo {

    private static final String DEVICE_UUID_KEY = "FY_CORE_DEVICE_UUID";
    private static final String RANDOM_DEVICE_ID_KEY = "FY_CORE_RANDOM_DEVICE_ID";

    /**
     * A UUID made on first use and kept in storage, the same on later calls and launches.
     */
    public static synchronized String getDeviceUUID() {
        // synchronized on the class, so two first calls at once cannot each make and store a
        // different id.
        return storedRandomId(DEVICE_UUID_KEY);
    }

    /**
     * The SDK's own random device id (x-v-device-id), made once and kept in storage.
     */
    public static synchronized String getRandomDeviceId() {
        return storedRandomId(RANDOM_DEVICE_ID_KEY);
    }

    private static String storedRandomId(String key) {
        FYStorageUtils storage = new FYStorageUtils();
        String id = storage.getString(key);
        // An empty stored value counts as missing, because getString returns "" for an absent key;
        // clearing app storage therefore yields a new id.
        if (FYStringUtils.isEmpty(id)) {
            id = FYStringUtils.getRandomUUID();
            storage.setString(key, id);
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
