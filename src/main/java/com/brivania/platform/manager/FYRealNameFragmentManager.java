/*
 * Holds one lazily created shared instance whose switchPage entry takes a real-name page type and
 * a data string. Its body changes no page.
 */
package com.brivania.platform.manager;

public class FYRealNameFragmentManager {
    // 单实例
    private static FYRealNameFragmentManager instance;

    private FYRealNameFragmentManager() {
    }

    public static FYRealNameFragmentManager getInstance() {
        if (instance == null) {
            instance = new FYRealNameFragmentManager();
        }
        return instance;
    }


    /**
     * 实名认证页面切换
     *
     * @param type
     */
    public void switchPage(String type, String data) {
    }
}
