/*
 * Each helper works through Launch's activity stack and settle loop, so open must run before any
 * static AppActivity call that needs the activity. tapTap keeps a fixed order: it inits, waits for
 * FYCombineInitCallback, and only then calls login, then taps the login page's views by key. login
 * builds on tapTap, and until matches whole script strings in the bridge's list.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.brivania.platform.Game;
import com.brivania.stub.host.Launch;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's side in the Cocos tests: opens AppActivity (whose static methods the tests call as
 * JS would), waits for the scripts the bridge evaluates, and logs in as a player does.
 */
class Js {
    static void open() {
        Launch.open(new Intent(Launch.app(), AppActivity.class));
        // 100 ms of settling runs the work the new activity posted during setup before the tests
        // call its static methods.
        Launch.settle(100);
    }

    /** Opens AppActivity, inits and logs in from JS, through TapTap on the platform's login page. */
    static void login() {
        tapTap();
        until("loginCallback", "O200001");
    }

    /** Opens AppActivity, inits and starts a login from JS, with a tap on TapTap on the login page. */
    static void tapTap() {
        open();
        AppActivity.initSDK();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "combine init");
        AppActivity.login();
        // 500 ms lets follow open the login page the login call started, so the taps below find
        // its views on the top screen.
        Launch.settle(500);
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
    }

    /** Waits until the bridge has evaluated chnl.sdk.FUNC("PARAM"). */
    static void until(String func, String param) {
        // For example, until("loginCallback", "O200001") waits for exactly
        // chnl.sdk.loginCallback("O200001"). The match is on the whole string, so any difference
        // in spacing or quotes times out.
        String script = "chnl.sdk." + func + "(\"" + param + "\")";
        Launch.until(() -> Cocos2dxJavascriptJavaBridge.scripts.contains(script), script);
    }
}
