/*
 * Passes SDK results from Java to the game's JavaScript. Each public wrapper fixes a function name
 * under chnl.sdk and hands its string to javaCallJS. javaCallJS escapes the string and schedules
 * the JS call on the GL thread. rewardCallBack joins its two arguments with a comma, so JS
 * receives a single string such as "6,load failed".
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaCallJSHelper {

    static String TAG = "JavaCallJSHelper";

    /**
     * 初始化回调
     */
    public static void initCallback(String code){
        javaCallJS("initSDKCallback", code);
    }
    /**
     * 登录回调
     */
    public static void loginCallback(String code){
        javaCallJS("loginCallback", code);
    }

    /**
     * 注销回调
     */
    public static void logoutCallback(String code){
        javaCallJS("logoutCallback", code);
    }


    /**
     * 切换账号回调
     */
    public static void switchAccountCallback(String code){
        javaCallJS("switchAccountCallback", code);
    }


    public static void productCacheCallback(String code){
        javaCallJS("productCacheCallback", code);
    }


    public static void privacyAuthCallback(String code){
        javaCallJS("privacyAuthCallback", code);
    }


    public static void payCallback(String code){
        javaCallJS("payCallback", code);
    }

    /**
     * The code and message are not escaped separately, so a comma inside the message also ends up
     * inside the one joined string.
     */
    public static void rewardCallBack(String code,String message){
        javaCallJS("rewardCallBack", code+","+message);
    }

    public static void activeTestCode(String code){
        javaCallJS("activeTestCode", code);
    }

    public static void getDeviceInfoCallback(String code){
        javaCallJS("getDeviceInfoCallback", code);
    }

    public static void javaCallJS(final String funcName,final String param){
        Log.i(TAG, "func = "+funcName+" param = "+param);
        // 转义参数，使其作为JS字符串字面量安全传入
        final String escapedParam = param == null ? null : param.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // evalString is posted to the GL thread rather than run on the caller's thread, so the JS
        // function runs later, after this method has returned.
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // Backslashes are escaped first so that the backslashes added for quotes are not
                // doubled again. For example, param a"b becomes chnl.sdk.loginCallback("a\"b").
                Cocos2dxJavascriptJavaBridge.evalString("chnl.sdk."+funcName+"(\""+escapedParam+"\")");
            }
        });
    }


}
