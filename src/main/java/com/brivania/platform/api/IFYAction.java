/*
 * Contract for the account module's entry points: setup, the login, bind, switch and logout flows,
 * payment, the real-name and user-centre screens, clearing the user cache, and two yes/no status
 * queries.
 */
package com.brivania.platform.api;

import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.listener.FYPlatformListener;

/**
 * The account module's calls, offered by FYPlatform and carried out by FYAction.
 */
public interface IFYAction {
    void initActivityOnCreate();

    void doInit(FYPInitInfo initInfo, FYPlatformListener listener);

    void login();

    void bindAccount();

    void switchAccount();

    /**
     * type picks where the switch leads; FYHistoryActivity passes LoginActionConstant.twoPage to
     * open the login page.
     */
    void switchHistoryAccount(String type);

    void logout();

    void pay();

    void realName();

    void showUserCenter();

    void doInitApplication(FYPInitInfo initInfo);

    void cleanUserCache();

    boolean isBindAccount();

    boolean isRealName();
}
