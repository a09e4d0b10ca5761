/*
 * Lazily created singleton whose public userModel callers read, fill or replace directly.
 */
package org.cocos2dx.javascript.fy.model;

/**
 * The game's state on the Java side: the user of the last login.
 */
public class AppModel {

    private static AppModel mInstance;

    /**
     * Present from the start, with every field null until a login fills it.
     */
    public UserModel userModel = new UserModel();

    public static AppModel getInstance() {
        if (mInstance == null) {
            mInstance = new AppModel();
        }
        return mInstance;
    }
}
