/*
 * Each GsonUtil owns one default-configured Gson, created together with the instance.
 */
package com.brivania.platform.util;

import com.google.gson.Gson;

/**
 * Gives the Gson the controllers parse server data with.
 */
public class GsonUtil {
    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }
}
