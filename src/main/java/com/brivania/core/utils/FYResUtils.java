/*
 * Looks up resource ids by name and type through the application context's Resources, and loads
 * drawables and strings by id. Each call fetches the application from FYAPP, so FYAPP must be set
 * up first.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivania.core.base.FYAPP;

/**
 * Resources looked up by name in the application's package (0 when the name is unknown).
 */
public class FYResUtils {

    private static Context context() {
        return FYAPP.getInstance().getApplication();
    }

    private static int getIdentifier(String name, String type) {
        Context context = context();
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getAnimRes(String name) {
        return getIdentifier(name, "anim");
    }

    public static Drawable getDrawableRes(int id) {
        // An id of 0, as given for an unknown name, throws Resources.NotFoundException here and in
        // getStringRes.
        return context().getResources().getDrawable(id);
    }

    public static String getStringRes(int id) {
        return context().getResources().getString(id);
    }

    public static String getStringRes(String name) {
        // Unlike the id getters, an unknown name here throws instead of giving 0.
        return getStringRes(getStringId(name));
    }
}
