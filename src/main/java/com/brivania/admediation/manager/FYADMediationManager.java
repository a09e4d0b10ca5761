/*
 * Reads the FY_AD_MEDIATION_JSON manifest meta-data once, when the singleton is built, and answers
 * key lookups into that JSON. Unlike FYADCombineConfigManager it never reads storage, so a value
 * saved there does not affect what this class returns.
 */
package com.brivania.admediation.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;
import com.brivania.core.utils.FYStorageUtils;

public class FYADMediationManager {

    private String mAdMediationExtraJson;

    private static final String FY_AD_MEDIATION_JSON = "FY_AD_MEDIATION_JSON";

    private FYStorageUtils mStorageUtils = new FYStorageUtils();

    private static FYADMediationManager instance;

    public static FYADMediationManager getInstance() {
        if (instance == null) {
            instance = new FYADMediationManager();
        }
        return instance;
    }


    private FYADMediationManager() {
        init();
    }

    public void init(){
        mAdMediationExtraJson = getRawConfig(FYAPP.getInstance().getApplication(), FY_AD_MEDIATION_JSON);
    }

    /**
     * get Meta-data
     *
     * @param metaDatakey key in the file
     */
    private String getRawConfig(Application context, String metaDatakey) {
        String result = FYMetaDataUtils.getMetaData(context,metaDatakey);
        // Missing meta-data becomes "", which getCombineExtra treats as no config.
        return result == null ? "" : result;
    }

    public String getCombineExtra(String key) {
        String json = mAdMediationExtraJson;
        if (json != null && !"".equals(json)) {
            // Both an empty config and an absent key give "".
            return FYJSONUtils.jsonToJSONObject(mAdMediationExtraJson).optString(key, "");
        }
        return "";
    }




}
