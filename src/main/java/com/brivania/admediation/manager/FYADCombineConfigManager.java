/*
 * Loads a JSON string of ad extras when the singleton is first built and answers single-key
 * lookups into it. The value saved in storage under FY_AD_MEDIATION_JSON is used first, and the
 * manifest meta-data with the same key is the fallback. Because the constructor runs init, FYAPP
 * must already hold the Application before the first getInstance call. setAdMediationJsonExtraJson
 * writes the current field back to storage, so a later load prefers that saved value when it is
 * non-empty.
 */
package com.brivania.admediation.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYADCombineConfigManager {


    /**
     * Public and mutable, and getADExtra reads it on every call, so assigning it changes later
     * lookups and what setAdMediationJsonExtraJson saves.
     */
    public String FY_AD_GAME_EXTRA_JSON = "";

    private static final String FY_AD_MEDIATION_JSON = "FY_AD_MEDIATION_JSON";

    private String gameADExtraJson;

    private FYStorageUtils mStorageUtils = new FYStorageUtils();

    private static FYADCombineConfigManager instance;

    public static FYADCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYADCombineConfigManager();
        }
        return instance;
    }

    private FYADCombineConfigManager() {
        init();
    }

    public void init(){
        FY_AD_GAME_EXTRA_JSON = getAdMediationJsonExtraJson(FYAPP.getInstance().getApplication());
    }


    /**
     * get Meta-data
     *
     * @param metaDatakey key in the file
     */
    private String getRawConfig(Application context, String metaDatakey) {
        String result = FYMetaDataUtils.getMetaData(context,metaDatakey);
        // Missing meta-data becomes "", so callers never get null from here.
        return result == null ? "" : result;
    }

    public String getADExtra(String key) {
        String json = FY_AD_GAME_EXTRA_JSON;
        if (json != null && !"".equals(json)) {
            // A key absent from the JSON yields "" rather than null.
            return FYJSONUtils.jsonToJSONObject(FY_AD_GAME_EXTRA_JSON).optString(key, "");
        }
        return "";
    }

    public String getAdMediationJsonExtraJson(Application context) {
        gameADExtraJson = mStorageUtils.getString(FY_AD_MEDIATION_JSON);
        // A non-empty stored string always wins, so the meta-data is read only when storage holds
        // nothing.
        if (!FYStringUtils.isEmpty(gameADExtraJson)) {
            return gameADExtraJson;
        } else {
            return getRawConfig(context, FY_AD_MEDIATION_JSON);
        }
    }



    public void setAdMediationJsonExtraJson(Application context) {
        mStorageUtils.setString(FY_AD_MEDIATION_JSON,FYStringUtils.clearNull(FY_AD_GAME_EXTRA_JSON));
    }

}
