/*
 * Stand-in for Ocean Engine's conversion SDK (com.bytedance.ads.convert.BDConvert, AppConvert, not
 * served by Maven Central): binds to the AppLog stand-in and records that in AppLog.events.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        AppLog.report("convert init package=" + context.getPackageName());
    }
}
