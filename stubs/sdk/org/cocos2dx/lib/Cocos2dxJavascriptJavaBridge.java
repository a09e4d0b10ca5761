package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge (libcocos2dx, not served by
 * Maven Central): there is no JS engine here, so each script is recorded in order, for the
 * launcher and the tests playing the JS side.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        scripts.add(value);
    }
}
