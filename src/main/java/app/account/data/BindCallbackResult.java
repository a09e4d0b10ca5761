/*
 * Holds a bind outcome's integer code and message and writes them as JSON text through toJson().
 */
package app.account.data;

import org.json.JSONObject;

/** A bind result for the game: 0 bound, 320506 failed or cancelled, with the server's message. */
public class BindCallbackResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put declares a checked JSONException, which is swallowed; a null message is
        // left out of the JSON, because put with null removes the key.
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
