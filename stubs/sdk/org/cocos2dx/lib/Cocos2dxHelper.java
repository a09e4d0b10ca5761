package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (libcocos2dx, not served by Maven Central):
 * there is no GL thread here, so the task runs on the calling thread.
 */
public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
