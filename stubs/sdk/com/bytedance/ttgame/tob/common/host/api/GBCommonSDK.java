/*
 * Stand-in for the Douyin game OSDK's entry (com.bytedance.ttgame.tob, an AAR not served by Maven
 * Central): only the members the ad tracking container calls. onCreate reads the OSDK's config
 * from the app's assets/config.json (app_id, osdk_type, components); init asks the init switches
 * through jaldalix.common.host.DataLinkSwitchRequest, as the OSDK host does, then reports success.
 * It sends no data; the data link reports are recorded by DataLinkReportService.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jaldalix.common.host.DataLinkSwitchRequest;
import kotlin.Unit;

public class GBCommonSDK {

    public static void onCreate(Application application) {
        try (InputStream in = application.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            CommonCoreData.getInstance().load(application, out.toString("UTF-8"));
        } catch (Exception e) {
            CommonCoreData.getInstance().sendLog("config_error", null);
        }
    }

    /** The OSDK shows its windows over this activity; the stand-in shows none. */
    public static void setGameActivity(Activity activity) {
    }

    public static void init(Activity activity, final InitCallback callback, InitConfig config) {
        CommonCoreData data = CommonCoreData.getInstance();
        if (data.getApplication() == null) {
            callback.onFailed(-1, "GBCommonSDK.onCreate was not called");
            return;
        }
        try {
            data.sendLog("sdk_init", new JSONObject().put("package_channel", config.getPackageChannel()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        DataLinkSwitchRequest.Companion.getInstance().start(activity, () -> {
            callback.onSuccess();
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == IDataLinkService.class) {
            return (T) DataLinkReportService.getInstance();
        }
        return null;
    }
}
