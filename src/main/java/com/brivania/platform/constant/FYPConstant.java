/*
 * String keys naming the login and account-binding actions for QQ, WeChat and Douyin accounts.
 */
package com.brivania.platform.constant;

public class FYPConstant {

    public static final String QQ_LOGIN = "QQLOGIN";

    public static final String WECHAT_LOGIN = "WECHATLOGIN";

    public static final String QQ_BIND = "QQBIND";//绑定QQ

    public static final String WECHAT_BIND = "WECHATBIND";//绑定微信

    public static final String DOUYIN_LOGIN = "DOUYINLOGIN";//抖音登录

    public static final String DOUYIN_BIND = "DOUYINBIND";//绑定抖音账号



}
