/*
 * Hooks the combined SDK into the app process: attachBaseContext sets the URL service environment,
 * initialises FYAPP with this application and forwards the base context to FYCombine, and
 * onCreate, which Android calls afterwards, forwards its own event.
 */
package com.brivania.dalmenex;

import android.app.Application;
import android.content.Context;

import com.brivania.combine.FYCombine;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FYCombine.getInstance().doApplicationOnCreate();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        FYCUrlService.getInstance().setEnvironmentType("sit");
        FYAPP.getInstance().init(this);
        FYCombine.getInstance().doApplicationAttachBaseContext(base);

    }

}
