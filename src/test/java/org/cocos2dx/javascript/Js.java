package org.cocos2dx.javascript;

import android.content.Intent;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.stub.host.Launch;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The game's side in the Cocos tests: opens AppActivity (whose static methods the tests call as
 * JS would), waits for the scripts the bridge evaluates, and puts in a channel container in place
 * of third/FYCombineContainer (not in the build yet) that answers init, login (the user and token
 * given) and logout.
 */
class Js {
    static void open(String userId, String token) throws Exception {
        FYCombine combine = FYCombine.getInstance();
        Field field = FYCombine.class.getDeclaredField("mContainerCallback");
        field.setAccessible(true);
        FYCombine.FYCombineContainerCallback callback = (FYCombine.FYCombineContainerCallback) field.get(combine);
        field = FYCombine.class.getDeclaredField("mContainer");
        field.setAccessible(true);
        field.set(combine, Proxy.newProxyInstance(Js.class.getClassLoader(), new Class[]{FYCombine.FYCombineContainerProtocol.class}, (p, m, a) -> {
            FYCombineResponse response = new FYCombineResponse();
            response.setStatus(0);
            if (m.getName().equals("doInit")) {
                callback.initCallback(response);
            } else if (m.getName().equals("doLogin")) {
                response.setDataValue("user_id", userId);
                response.setDataValue("token", token);
                callback.loginCallback(response);
            } else if (m.getName().equals("doLogout")) {
                callback.logoutCallback(response);
            }
            return m.getReturnType() == String.class ? "" : null;
        }));
        Launch.open(new Intent(Launch.app(), AppActivity.class));
        Launch.settle(100);
    }

    /** Waits until the bridge has evaluated chnl.sdk.FUNC("PARAM"). */
    static void until(String func, String param) {
        String script = "chnl.sdk." + func + "(\"" + param + "\")";
        Launch.until(() -> Cocos2dxJavascriptJavaBridge.scripts.contains(script), script);
    }
}
