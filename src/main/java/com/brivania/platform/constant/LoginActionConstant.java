/*
 * String values naming login entry points (mobile, Douyin, WeChat, TapTap, QQ) and the page levels
 * that login screens are opened with.
 */
package com.brivania.platform.constant;

public class LoginActionConstant {

    public static final String moblielogin = "moblielogin";

    public static final String douyinLogin = "douyinlogin";

    public static final String wechatlogin = "wechatlogin";

    /**
     * FYAction passes this as the page type whenever login(), mobileLogin() or switchAccount()
     * opens a login screen.
     */
    public static final String firstPage = "firstPage";

    public static final String twoPage = "twoPage";

    public static final String taptapLogin = "taptap";

    public static final String qqLogin = "qqlogin";
}
