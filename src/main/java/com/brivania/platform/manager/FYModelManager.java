/*
 * Lazy singleton keeping three models shared by the login pages, the user centre and the HTTP
 * calls. The login model is never null: the setter swaps null for an empty one, and clearLogin
 * resets both user models to empty instances.
 */
package com.brivania.platform.manager;

import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UserCenterModel;

/**
 * Holds the config from init, the logged-in user and the user centre's user for the process.
 */
public class FYModelManager {
    private static FYModelManager instance;
    private InitModel onInitModel;
    /**
     * Starts as an empty model, so getToken gives "" before any login.
     */
    private LoginModel loginModel = new LoginModel();
    private UserCenterModel userCenterModel = new UserCenterModel();

    private FYModelManager() {
    }

    public static FYModelManager getInstance() {
        if (instance == null) {
            instance = new FYModelManager();
        }
        return instance;
    }

    /**
     * Null until init succeeds.
     */
    public InitModel getOnInitModel() {
        return onInitModel;
    }

    public void setOnInitModel(InitModel onInitModel) {
        this.onInitModel = onInitModel;
    }

    /**
     * Never null: an empty model (no token) when nobody is logged in.
     */
    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        // A null argument becomes a fresh LoginModel, so getLoginModel().getToken() never needs a
        // null check.
        this.loginModel = loginModel == null ? new LoginModel() : loginModel;
    }

    public UserCenterModel getUserCenterModel() {
        return userCenterModel;
    }

    public void setUserCenterModel(UserCenterModel userCenterModel) {
        this.userCenterModel = userCenterModel;
    }

    /**
     * Forgets the logged-in user in memory; the stored last user stays for switching back.
     */
    public void clearLogin() {
        // Fresh instances rather than null, so callers can still call getters on either model
        // after logout.
        loginModel = new LoginModel();
        userCenterModel = new UserCenterModel();
    }
}
