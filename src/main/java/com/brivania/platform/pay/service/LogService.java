/*
 * Starts a log-event builder that is already tagged with this module's name and version plus the
 * game's app and channel ids.
 */
package com.brivania.platform.pay.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.platform.pay.FYPay;

/**
 * @desc: 日志事件
 */
public class LogService {

    /**
     * Returns a fresh builder on each call. The ids are read from FYCoreConfigManager at that
     * moment, so call it after core configuration is loaded.
     */
    public static FYCLogService.Builder init() {
        return new FYCLogService.Builder()
                .projectVersion(FYPay.FYPayVersion)
                .project("FYPay")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }

}
