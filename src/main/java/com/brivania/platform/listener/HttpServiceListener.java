/*
 * Called once per request, so callers must check the response status themselves.
 */
package com.brivania.platform.listener;

import com.brivania.platform.model.ServiceResponse;

/**
 * Receives every HttpService answer, failures included.
 */
public interface HttpServiceListener {
    void result(ServiceResponse response);
}
