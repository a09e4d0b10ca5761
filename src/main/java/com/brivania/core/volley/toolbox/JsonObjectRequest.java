/*
 * Sends a JSON object as the UTF-8 request body with a JSON content type. FYStringRequest still
 * handles the headers and the reporting of results.
 */
package com.brivania.core.volley.toolbox;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * FYStringRequest with a JSON body; the answer comes back as FYStringRequest's does.
 */
public class JsonObjectRequest extends FYStringRequest {

    public interface FYJsonObjectResponse extends FYStringResponse {
    }

    private final JSONObject body;

    public JsonObjectRequest(int method, String url, JSONObject body, FYJsonObjectResponse listener) {
        // params is null, so no form is built and the body comes from getBody alone.
        super(method, url, null, listener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends no body at all.
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
