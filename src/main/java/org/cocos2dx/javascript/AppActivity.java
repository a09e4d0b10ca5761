/*
 * Each static entry point fetches FYSDKHelper's instance at call time, and each returns void. Each
 * lifecycle override calls the superclass first and then the matching helper hook.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.javascript.fy.FYSDKHelper;

/**
 * The game's activity in the Cocos engine's convention. JS reaches Java only through static
 * methods (jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "login",
 * "()V")), so each static method here hands its call to FYSDKHelper; lifecycle and key events go
 * to the SDKs through FYSDKHelper's fy_on* methods. Results go back to JS through
 * JavaCallJSHelper.
 */
public class AppActivity extends Activity {

    public static void initSDK() {
        FYSDKHelper.getInstance().initSDK();
    }

    public static void login() {
        FYSDKHelper.getInstance().login();
    }

    public static void logout() {
        FYSDKHelper.getInstance().logout();
    }

    public static void switchAccount() {
        FYSDKHelper.getInstance().switchAccount();
    }

    public static void reLogin() {
        FYSDKHelper.getInstance().reLogin();
    }

    /**
     * param is passed on exactly as JS sent it; FYSDKHelper does any parsing of the payment data.
     */
    public static void payWithFY(String param) {
        FYSDKHelper.getInstance().payWithFY(param);
    }

    /**
     * The return type is void, so whether the ad is loaded reaches JS later rather than as this
     * call's value.
     */
    public static void isRewardLoad(String placementId) {
        FYSDKHelper.getInstance().isRewardLoad(placementId);
    }

    public static void loadReward(String placementId) {
        FYSDKHelper.getInstance().loadReward(placementId);
    }

    public static void showReward(String placementId) {
        FYSDKHelper.getInstance().showReward(placementId);
    }

    public static void userCenter() {
        FYSDKHelper.getInstance().userCenter();
    }

    public static void exitGame() {
        FYSDKHelper.getInstance().exitGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the SDK hook, so the activity is fully created when the SDKs
        // are told about it.
        super.onCreate(savedInstanceState);
        FYSDKHelper.getInstance().fy_onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FYSDKHelper.getInstance().fy_onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FYSDKHelper.getInstance().fy_onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FYSDKHelper.getInstance().fy_onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FYSDKHelper.getInstance().fy_onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FYSDKHelper.getInstance().fy_onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper hears of destruction only after the framework's own teardown has run.
        FYSDKHelper.getInstance().fy_onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is only forwarded; setIntent is not called, so getIntent still returns the
        // original intent.
        FYSDKHelper.getInstance().fy_onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded with the same codes, so whatever FYSDKHelper or its SDKs started for a result
        // gets its answer.
        FYSDKHelper.getInstance().fy_onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded in full, so requests made by the SDKs through this
        // activity can complete.
        FYSDKHelper.getInstance().fy_onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees every key press, but its result is ignored. The return value always
        // comes from the default handling, so the helper cannot consume a key such as Back.
        FYSDKHelper.getInstance().fy_onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
