/*
 * Lazily creates one Gson on first request; the method is synchronized, so concurrent callers all
 * get the same instance.
 */
package com.brivania.core.factory;

import com.google.gson.Gson;

/**
 * One shared Gson instance.
 */
public class GsonFactory {

    private static Gson gson;

    public static synchronized Gson getSingletonGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
