package com.brivania.combine;

import com.brivania.combine.model.FYCombineResponse;

/**
 * Turns each game callback into a bridge call made of an event name plus the response JSON. The
 * bridge side sees these names, so renaming one changes the event it receives.
 */
class FYCombine$13 implements FYCombine.FYCombineCallback {
    final FYCombine combine;
    final FYCombine.FYCombineBridgeCallback val$bridgeCallback;

    FYCombine$13(FYCombine this$0, FYCombine.FYCombineBridgeCallback bridgeCallback) {
        this.combine = this$0;
        this.val$bridgeCallback = bridgeCallback;
    }

    public void initCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineInitCallback", response.toJSON());
    }

    public void loginCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineLoginCallback", response.toJSON());
    }

    public void logoutCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineLogoutCallback", response.toJSON());
    }

    public void payCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombinePayCallback", response.toJSON());
    }

    /**
     * The pause event is named FYCombinePausePageCallback here, matching the listener method
     * rather than the container's pauseCallback.
     */
    public void pausePageCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombinePausePageCallback", response.toJSON());
    }

    public void exitGameCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineExitGameCallback", response.toJSON());
    }

    public void realNameCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineRealNameCallback", response.toJSON());
    }

    public void queryLocalProductsCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineQueryLocalProductsCallback", response.toJSON());
    }

    public void bindCallback(FYCombineResponse response) {
        this.val$bridgeCallback.callback("FYCombineBindCallback", response.toJSON());
    }
}
