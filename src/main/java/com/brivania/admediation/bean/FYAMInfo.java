/*
 * Ad placement parameters holding the placement id, written as JSON by toJSONObject(), which
 * subclasses override to add their own fields.
 */
package com.brivania.admediation.bean;

import org.json.JSONObject;

/**
 * 广告位参数
 */
public class FYAMInfo {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The fields as JSON text, for the logs and the debugger.
     */
    public String getParams() {
        // Calls the overridable toJSONObject(), so on a subclass such as FYAMLoadBannerInfo the
        // text also holds its fields.
        return toJSONObject().toString();
    }

    /**
     * Package-private so that only subclasses in this package extend it; a null placementId is
     * left out of the JSON.
     */
    JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("placementId", placementId);
        } catch (Exception e) {
        }
        return json;
    }
}
