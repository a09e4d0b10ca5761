/*
 * Implements the game-facing callback interface by forwarding each result to the bridge callback
 * as a fixed event name plus the response serialised with toJSON. Every method is a one-line relay
 * with no filtering or reordering, so the bridge receives results in the same order the callbacks
 * arrive.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombineResponse;

/**
 * Turns each game callback into a bridge call made of an event name plus the response JSON. The
 * bridge side sees these names, so renaming one changes the event it receives.
 */
class BridgeCallbackAdapter implements FYCombine.FYCombineCallback {
    final FYCombine combine;
    /**
     * Receives every event, and the constructor does not check it, so a null here throws on the
     * first callback.
     */
    final FYCombine.FYCombineBridgeCallback bridgeCallback;

    BridgeCallbackAdapter(FYCombine combine, FYCombine.FYCombineBridgeCallback bridgeCallback) {
        this.combine = combine;
        this.bridgeCallback = bridgeCallback;
    }

    public void initCallback(FYCombineResponse response) {
        // toJSON is called on the response directly, so a null response throws before the bridge
        // is reached.
        this.bridgeCallback.callback("FYCombineInitCallback", response.toJSON());
    }

    public void loginCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineLoginCallback", response.toJSON());
    }

    public void logoutCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineLogoutCallback", response.toJSON());
    }

    public void payCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombinePayCallback", response.toJSON());
    }

    /**
     * The pause event is named FYCombinePausePageCallback here, matching the listener method
     * rather than the container's pauseCallback.
     */
    public void pausePageCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombinePausePageCallback", response.toJSON());
    }

    public void exitGameCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineExitGameCallback", response.toJSON());
    }

    public void realNameCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineRealNameCallback", response.toJSON());
    }

    public void queryLocalProductsCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineQueryLocalProductsCallback", response.toJSON());
    }

    public void bindCallback(FYCombineResponse response) {
        this.bridgeCallback.callback("FYCombineBindCallback", response.toJSON());
    }
}
