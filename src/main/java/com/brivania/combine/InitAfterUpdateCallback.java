/*
 * Holds the container's init result until the update check reports back, then logs that stored
 * result and hands it to the game listener. The result the update check passes in is not what the
 * game receives.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.CombineUpdateService;
import com.brivania.combine.service.LogService;
import com.brivania.core.utils.FYStringUtils;

/**
 * 更新检查完成后的初始化回调
 */
class InitAfterUpdateCallback implements CombineUpdateService.UpdateCallback {
    /**
     * Used only to reach the shared FYCombine, for its debuggers and its listener.
     */
    final ContainerCallbackForwarder forwarder;
    final FYCombineResponse response;

    InitAfterUpdateCallback(ContainerCallbackForwarder forwarder, FYCombineResponse fyCombineResponse) {
        this.forwarder = forwarder;
        this.response = fyCombineResponse;
    }

    /**
     * Runs once the update check started by initCallback has finished, so the game hears about
     * init only after it. mListener was non-null when that check began and is not checked again
     * here.
     */
    public void onResult(FYCombineResponse response) {
        // this.response is used throughout because the onResult parameter has the same name;
        // dropping "this." would switch every line to the update result.
        this.forwarder.combine.logDebugger("FYCombineInitCallback", FYStringUtils.clearNull(this.response.toJSON()), this.response.getMessage(), this.response.getMessage());
        this.forwarder.combine.sendDebugger("FYCombineInitCallback", FYStringUtils.clearNull(this.response.toJSON()), this.response.getMessage(), "success", this.response.getMessage());
        LogService.init().eventId("10002").desc("回调-initCallback").addJsonExtra("callbackIndo", this.response.toJSON()).report();
        this.forwarder.combine.mListener.initCallback(this.response);
    }
}
