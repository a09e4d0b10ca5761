/*
 * Finishes a login once the server has answered the user-detail request sent by
 * ContainerCallbackForwarder.loginCallback. The request is first reported as network event 2001
 * with its timing. CombineAccountService then turns the raw answer and the original third-party
 * result into one response. The container may substitute its own result, and whichever response is
 * chosen is logged, given to the game and then passed back to the container's checkLoginCallback.
 * Separately from the game listener, a successful login is reported to the ad container.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.CombineAccountService;
import com.brivania.combine.service.LogService;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

/**
 * service回调
 */
class LoginDetailResponseHandler implements FYVolley.FYVolleyResponse {
    /**
     * Handles the server's answer to the login check that loginCallback sends after a successful
     * third-party login.
     */
    final ContainerCallbackForwarder forwarder;
    /**
     * The service that built the request params; it also parses the answer.
     */
    final CombineAccountService loginService;
    final long clientStartTime;
    /**
     * The third-party login result that started the check, given to handleLoginResponse together
     * with the server answer.
     */
    final FYCombineResponse loginResp;
    /**
     * The signed request params, logged as text with the network event.
     */
    final Map params;
    final String url;

    LoginDetailResponseHandler(ContainerCallbackForwarder forwarder, Map params, String url, long clientStartTime, CombineAccountService loginService, FYCombineResponse loginResp) {
        this.forwarder = forwarder;
        this.params = params;
        this.url = url;
        this.clientStartTime = clientStartTime;
        this.loginService = loginService;
        this.loginResp = loginResp;
    }

    public void onResponse(boolean success, String response, Map info) {
        long clientEndTime = System.currentTimeMillis();
        // The params are converted to text here only for the log entry, because the request has
        // already been sent.
        String extraParams = FYURLUtils.mapToURLParam(this.params);
        // duration is endTime minus startTime in milliseconds; for example, a start of 1000 and an
        // end of 1350 give "350".
        LogService.init().eventId("2001").desc(this.url).addExtra("params", extraParams).addExtra("method", "POST").addExtra("isSuccess", String.valueOf(success)).addExtra("startTime", String.valueOf(this.clientStartTime)).addExtra("endTime", String.valueOf(clientEndTime)).addExtra("duration", String.valueOf(clientEndTime - this.clientStartTime)).addNetCodeExtra(info).addJsonExtra("response", response).chain("login").netWorkReport();
        // Called with the success flag whether or not the request succeeded, so failures are
        // handled inside it; its result must not be null, because getStatus is read from it below.
        FYCombineResponse loginResponse = this.loginService.handleLoginResponse(success, response, this.loginResp);
        if (this.forwarder.combine.mListener != null) {
            // The container may replace the login result. A null return means the server result is
            // passed on unchanged.
            FYCombineResponse resp = this.forwarder.combine.mContainer.handleLoginResponse(loginResponse);
            if (resp != null) {
                LogService.init().eventId("10002").chain("login").desc("回调-loginCallback-container处理返回值").addJsonExtra("callbackIndo", resp.toJSON()).report();
                this.forwarder.combine.sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), "success", resp.getMessage());
                this.forwarder.combine.logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), String.valueOf(resp.getMessage()));
                // The game is told first. checkLoginCallback then runs with the same response
                // object.
                this.forwarder.combine.mListener.loginCallback(resp);
                this.forwarder.combine.mContainer.checkLoginCallback(resp);
            } else {
                LogService.init().eventId("10002").chain("login").desc("回调-loginCallback").addJsonExtra("callbackIndo", loginResponse.toJSON()).report();
                this.forwarder.combine.sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), "success", loginResponse.getMessage());
                // Unlike the other branch, logDebugger gets the JSON here without clearNull.
                this.forwarder.combine.logDebugger("FYCombineLoginCallback", loginResponse.toJSON(), loginResponse.getMessage(), String.valueOf(loginResponse.getMessage()));
                this.forwarder.combine.mListener.loginCallback(loginResponse);
                this.forwarder.combine.mContainer.checkLoginCallback(loginResponse);
            }
        }
        // Ad reporting does not need a game listener, but only a status 0 login is reported.
        if (this.forwarder.combine.mADContainer != null && loginResponse.getStatus() == 0) {
            Map params1;
            // A first login ("1") is reported as a registration before the login, so such a user
            // reaches both doRegist and doLogin.
            if ("1".equals(loginResponse.getDataValue("first_login"))) {
                params1 = new HashMap();
                params1.put("open_id", loginResponse.getDataValue("open_id"));
                params1.put("user_id", loginResponse.getDataValue("user_id"));
                params1.put("union_id", loginResponse.getDataValue("union_id"));
                this.forwarder.combine.mADContainer.doRegist(params1);
            }
            // A fresh map is built for doLogin rather than reusing the one given to doRegist.
            params1 = new HashMap();
            params1.put("open_id", loginResponse.getDataValue("open_id"));
            params1.put("user_id", loginResponse.getDataValue("user_id"));
            params1.put("union_id", loginResponse.getDataValue("union_id"));
            this.forwarder.combine.mADContainer.doLogin(params1);
        }
    }
}
