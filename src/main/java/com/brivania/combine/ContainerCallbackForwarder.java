/*
 * Receives every result from the channel container and relays it to the game's listener held on
 * the shared FYCombine, logging it to both debuggers and as LogService event 10002 on the way.
 * Most callbacks log whether or not mListener is set and only gate the listener call on it, while
 * pay and pause gate everything on it. Init is held back until an update check finishes, through
 * InitAfterUpdateCallback. A successful login is confirmed by a server request whose answer
 * LoginDetailResponseHandler handles. A successful pay is also reported to the ad container, using
 * the pay info and order info stored on FYCombine.
 */
package com.brivania.combine;

import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.CombineAccountService;
import com.brivania.combine.service.LogService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 容器回调
 */
class ContainerCallbackForwarder implements FYCombine.FYCombineContainerCallback {
    /**
     * Receives results from the channel container, logs each one and passes it on to the game's
     * listener. Init and login get extra steps before that.
     */
    final FYCombine combine;

    /**
     * All state is read through combine at call time, so a listener or container set on it after
     * construction is seen by later callbacks.
     */
    ContainerCallbackForwarder(FYCombine combine) {
        this.combine = combine;
    }

    /**
     * Without a listener nothing happens, not even the update check.
     */
    public void initCallback(FYCombineResponse response) {
        if (this.combine.mListener != null) {
            // The container's own init result is captured here and is what the game receives once
            // the update check reports back.
            this.combine.initUpdateService(new InitAfterUpdateCallback(this, response));
        }
    }

    public void loginCallback(FYCombineResponse response) {
        FYCombineResponse resp;
        // A null login result becomes status 10001 "loginResp null". If mListener is also null, it
        // is dropped silently.
        if (response == null) {
            resp = new FYCombineResponse();
            resp.setStatus(10001);
            resp.setMessage("loginResp null");
            if (this.combine.mListener != null) {
                this.combine.sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), "success", resp.getMessage());
                this.combine.logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(resp.toJSON()), resp.getMessage(), String.valueOf(resp.getMessage()));
                LogService.init().eventId("10002").desc("回调-loginCallback-loginResp为空").chain("login").addJsonExtra("callbackIndo", resp.toJSON()).report();
                this.combine.mListener.loginCallback(resp);
            }
        } else if (response.getStatus() == 0) {
            // Status 0 means the third-party login succeeded, but it is not passed on yet: it is
            // first checked with a user-detail request to the server, and the game hears the
            // outcome only from LoginDetailResponseHandler.
            CombineAccountService loginService = new CombineAccountService();
            String url = loginService.getUserDetailUrl();
            // The sign params merge the login response with the container's special login params;
            // mContainer is used without a null check, so this branch needs a container.
            Map params = loginService.buildSignParams(response, this.combine.mContainer.getLoginSpecialParams());
            // The start time is carried to the response handler so the request duration can be
            // reported.
            long clientStartTime = System.currentTimeMillis();
            // params, url, the start time and the original login response travel with the handler,
            // so it can log the request and pass the original response to handleLoginResponse.
            this.combine.mVolley.request(url, params, new LoginDetailResponseHandler(this, params, url, clientStartTime, loginService, response));
        } else if (this.combine.mListener != null) {
            this.combine.logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
            this.combine.sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            LogService.init().eventId("10002").chain("login").desc("回调-loginCallback-第三方登录失败").addJsonExtra("callbackIndo", response.toJSON()).report();
            this.combine.mListener.loginCallback(response);
        }
    }

    /**
     * response must not be null, because it is logged before the listener check.
     */
    public void logoutCallback(FYCombineResponse response) {
        this.combine.logDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
        this.combine.sendDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
        LogService.init().eventId("10002").desc("回调-logoutCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
        if (this.combine.mListener != null) {
            this.combine.mListener.logoutCallback(response);
        }
    }

    /**
     * Only the game-facing part needs mListener, and the logging is skipped along with it.
     */
    public void payCallback(FYCombineResponse response) {
        if (this.combine.mListener != null) {
            this.combine.logDebugger("FYCombinePayCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
            this.combine.sendDebugger("FYCombinePayCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            LogService.init().eventId("10002").chain("pay").desc("回调-payCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
            this.combine.mListener.payCallback(response);
        }
        // Ad pay reporting runs whether or not the game has a listener. order_id is read from
        // mOrderInfo, which is set by the last order request, so mOrderInfo must already be set.
        if (this.combine.mADContainer != null && response.getStatus() == 0) {
            // Most values come from the shared mPayInfo and the user ids from the FYCombineUser
            // singleton; mPayInfo is used without a check, so it must be set before a successful
            // pay callback arrives while an ad container exists.
            Map params = new HashMap();
            params.put("open_id", FYCombineUser.getInstance().getOpenId());
            params.put("union_id", FYCombineUser.getInstance().getUnionId());
            params.put("server_id", this.combine.mPayInfo.getServerId());
            params.put("player_id", this.combine.mPayInfo.getPlayerId());
            params.put("player_name", this.combine.mPayInfo.getPlayerName());
            params.put("player_level", this.combine.mPayInfo.getPlayerLevel());
            params.put("goods_id", this.combine.mPayInfo.getGoodsId());
            params.put("goods_name", this.combine.mPayInfo.getGoodsName());
            params.put("pay_amount", this.combine.mPayInfo.getPayAmount());
            params.put("game_order_id", this.combine.mPayInfo.getGameOrderId());
            params.put("order_id", this.combine.mOrderInfo.getDataValue("order_id"));
            this.combine.mADContainer.doPay(params);
        }
    }

    /**
     * The response is logged before the listener check, so a null response throws even when no
     * game listener is set.
     */
    public void exitGameCallback(FYCombineResponse response) {
        this.combine.logDebugger("FYCombineExitGameCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
        this.combine.sendDebugger("FYCombineExitGameCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
        LogService.init().eventId("10002").desc("回调-exitGameCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
        if (this.combine.mListener != null) {
            this.combine.mListener.exitGameCallback(response);
        }
    }

    /**
     * This is the only callback forwarded without logging, and it reaches the game as
     * pausePageCallback.
     */
    public void pauseCallback(FYCombineResponse response) {
        if (this.combine.mListener != null) {
            this.combine.mListener.pausePageCallback(response);
        }
    }

    /**
     * realName, queryLocalProducts and bind follow the same pattern as exitGame: they log to both
     * debuggers and LogService whatever mListener is, and they forward only when it is set.
     */
    public void realNameCallback(FYCombineResponse response) {
        this.combine.logDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
        this.combine.sendDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
        LogService.init().eventId("10002").desc("回调-realNameCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
        if (this.combine.mListener != null) {
            this.combine.mListener.realNameCallback(response);
        }
    }

    public void queryLocalProductsCallback(FYCombineResponse response) {
        this.combine.logDebugger("FYCombineQueryLocalProductsCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
        this.combine.sendDebugger("FYCombineQueryLocalProductsCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
        LogService.init().eventId("10002").desc("回调-queryLocalProductsCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
        if (this.combine.mListener != null) {
            this.combine.mListener.queryLocalProductsCallback(response);
        }
    }

    public void bindCallback(FYCombineResponse response) {
        // bind reports to LogService first and to the debuggers after, which is the reverse of the
        // other callbacks.
        LogService.init().eventId("10002").desc("回调-bindCallback").addJsonExtra("callbackIndo", response.toJSON()).report();
        this.combine.logDebugger("FYCombineBindCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), String.valueOf(response.getMessage()));
        this.combine.sendDebugger("FYCombineBindCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
        if (this.combine.mListener != null) {
            this.combine.mListener.bindCallback(response);
        }
    }
}
