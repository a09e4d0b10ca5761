/*
 * Holds the event id codes for platform log events and builds a log builder that already carries
 * this platform's identity.
 */
package com.brivania.platform.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.platform.FYPlatform;

/**
 * @desc: 日志事件
 */
public class LogService {


    // sdk启动
    public static final String Id40001 = "40001";
    // 登陆界面-点击账号登陆或登陆成功
    public static final String Id40002 = "40002";
    // 登陆界面-账号密码登陆与注册切换
    public static final String Id40003 = "40003";
    // 登陆界面-继续游戏
    public static final String Id40004 = "40004";
    // 登陆界面-立即注册
    public static final String Id40005 = "40005";
    // 登陆界面-隐藏密码
    public static final String Id40006 = "40006";
    // 登陆界面-忘记密码
    public static final String Id40007 = "40007";
    // 修改密码
    public static final String Id40009 = "40009";
    // 账号切换
    public static final String Id40010 = "40010";
    // 账号绑定
    public static final String Id40011 = "40011";
    // 绑定手机
    public static final String Id40012 = "40012";
    // 用户中心-基本信息-案例子功能
    public static final String Id40013 = "40013";
    // 用户中心-设置-案例子功能
    public static final String Id40014 = "40014";
    // 用户中心-帮助中心-案例子功能
    public static final String Id40015 = "40015";
    // 用户中心-公告-案例子功能
    public static final String Id40016 = "40016";
    // 用户协议详情
    public static final String Id40017 = "40017";
    /**
     * Each call makes a new builder filled with the platform version, the fixed project name
     * "FYPlatform", and the app_id and channel_id read from FYCoreConfigManager at that moment. A
     * config change is therefore seen only by builders made after it. Callers then add the event
     * data, such as one of the ids above.
     */
    public static FYCLogService.Builder init() {
        return new FYCLogService.Builder()
                .projectVersion(FYPlatform.FYPlatformVersion)
                .project("FYPlatform")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }

}
