/*
 * Stand-in for the Douyin game OSDK's shared state (com.bytedance.ttgame.tob, not on Maven
 * Central): the config GBCommonSDK.onCreate read from assets/config.json, the init switches, and
 * the OSDK's own events (sendLog), recorded in CommonCoreData.events so a run can show them.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Application;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

public class CommonCoreData {

    /** The OSDK's own events (name and values), oldest first. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static final CommonCoreData INSTANCE = new CommonCoreData();

    private Application application;
    private final Config config = new Config();
    private final List<String> components = new ArrayList<>();
    private volatile InitSwitchData initSwitchData;

    public static CommonCoreData getInstance() {
        return INSTANCE;
    }

    /** Takes the config: {"app_id": "...", "osdk_type": "...", "components": ["datalink", ...]}. */
    public void load(Application application, String configJson) throws Exception {
        JSONObject json = new JSONObject(configJson);
        config.appId = json.optString("app_id");
        config.osdkType = json.optString("osdk_type");
        components.clear();
        JSONArray list = json.optJSONArray("components");
        for (int i = 0; list != null && i < list.length(); i++) {
            components.add(list.getString(i));
        }
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Config getConfig() {
        return config;
    }

    public List<String> getComponents() {
        return components;
    }

    /** The stand-in's own version name and code. */
    public Pair<String, Integer> getHostVersion() {
        return new Pair<>("1.0.0", 1);
    }

    /** The switches are asked for only when the data link module is in the config. */
    public boolean needRequestDataLinkSwitch() {
        return components.contains("datalink");
    }

    public InitSwitchData getInitSwitchData() {
        return initSwitchData;
    }

    public void setInitSwitchData(InitSwitchData initSwitchData) {
        this.initSwitchData = initSwitchData;
    }

    public void sendLog(String event, JSONObject params) {
        String line = event + (params == null ? "" : " " + params);
        events.add(line);
        Log.i("GBCommonSDK", line);
    }

    public static class Config {
        private String appId = "";
        private String osdkType = "";

        public String getAppId() {
            return appId;
        }

        public String getOsdkType() {
            return osdkType;
        }
    }
}
