/*
 * Adds the banner's horizontal and vertical positions to the placement parameters, written into
 * the same JSON object as the placement id.
 */
package com.brivania.admediation.bean;

import org.json.JSONObject;

/**
 * Banner 加载参数: the placement and where the banner goes on the screen.
 */
public class FYAMLoadBannerInfo extends FYAMInfo {
    private String horizontalPosition;
    private String verticalPosition;

    public void setHorizontalPosition(String horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public void setVerticalPosition(String verticalPosition) {
        this.verticalPosition = verticalPosition;
    }

    @Override
    JSONObject toJSONObject() {
        // Builds on the parent's object so placementId is kept, and the parent's getParams()
        // reaches this override, so both positions appear in its text too.
        JSONObject json = super.toJSONObject();
        try {
            json.put("horizontalPosition", horizontalPosition);
            json.put("verticalPosition", verticalPosition);
        } catch (Exception e) {
        }
        return json;
    }
}
