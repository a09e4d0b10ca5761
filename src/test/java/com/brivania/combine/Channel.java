package com.brivania.combine;

import com.brivania.combine.model.FYCombineResponse;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel container for the tests, in place of third/FYCombineContainer (which comes with the
 * platform layer): it records each call, answers doInit with init status 0 and doLogin with a
 * status-0 login of the user and token a test gives, as a channel SDK would.
 */
class Channel {
    /** "method" or "method:args" of each call, in order. */
    static final List<String> calls = new ArrayList<>();
    static String userId;
    static String token;
    private static FYCombine.FYCombineContainerCallback callback;

    /** Puts the channel into FYCombine, wired to its own container callback. */
    static void install() throws Exception {
        FYCombine combine = FYCombine.getInstance();
        combine.mContainer = (FYCombine.FYCombineContainerProtocol) Proxy.newProxyInstance(Channel.class.getClassLoader(),
                new Class[]{FYCombine.FYCombineContainerProtocol.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? 0 : "Channel";
                    }
                    calls.add(args == null || name.equals("setCallback") ? name : name + ":" + java.util.Arrays.toString(args));
                    if (name.equals("setCallback")) {
                        callback = (FYCombine.FYCombineContainerCallback) args[0];
                    } else if (name.equals("doInit")) {
                        callback.initCallback(response());
                    } else if (name.equals("doLogin")) {
                        FYCombineResponse login = response();
                        login.setDataValue("user_id", userId);
                        login.setDataValue("token", token);
                        callback.loginCallback(login);
                    } else if (method.getReturnType() == String.class) {
                        return "";
                    }
                    return null;
                });
        Field field = FYCombine.class.getDeclaredField("mContainerCallback");
        field.setAccessible(true);
        combine.mContainer.setCallback((FYCombine.FYCombineContainerCallback) field.get(combine));
    }

    /** The params of the last debugger log entry of a method, null when there is none. */
    static String lastLog(String method) {
        java.util.ArrayList list = FYDLogService.getInstance().getArrayListHashMap().get(method);
        return list == null || list.isEmpty() ? null : ((FYDebuggerLogInfo) list.get(list.size() - 1)).getParams();
    }

    private static FYCombineResponse response() {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(0);
        return response;
    }
}
