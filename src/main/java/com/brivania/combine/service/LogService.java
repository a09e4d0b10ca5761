/*
 * Builds log events pre-filled with the combine project name and version plus the configured
 * app_id and channel_id, read from the core config on each call. Callers add the event details and
 * then call report.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

/**
 * 服务商日志对象封装服务<br/>
 */
public class LogService {

    /**
     * 初始化日志对象
     *
     * @return 日志对象初始化构造器
     */
    public static FYCLogService.Builder init() {
        return new FYCLogService.Builder()
                .projectVersion(FYCombine.VERSION)
                .project("FYCombine")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
