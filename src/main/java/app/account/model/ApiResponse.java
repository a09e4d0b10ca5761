/*
 * Parses a raw response body into an integer status and an optional data object, read by key.
 */
package app.account.model;

import com.brivania.core.utils.FYJSONUtils;

import org.json.JSONObject;

/**
 * A server answer {"status","message","data"}; a failed or unreadable answer has status -1.
 */
public class ApiResponse {
    /**
     * Stays -1 when the request failed, the body is not JSON, or the body has no integer status.
     */
    private int status = -1;
    private JSONObject data;

    public ApiResponse(boolean isSuccess, String body) {
        JSONObject json = isSuccess ? FYJSONUtils.jsonToJSONObject(body) : null;
        if (json != null) {
            status = json.optInt("status", -1);
            data = json.optJSONObject("data");
        }
    }

    public int getStatus() {
        return status;
    }

    public Object getDataValue(String key) {
        // Null when data is absent or lacks the key; opt returns the raw stored type, so callers
        // cast.
        return data == null ? null : data.opt(key);
    }
}
