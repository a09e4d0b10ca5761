/*
 * Builds payment trace logs and uploads them to a remote log service, as a singleton created on
 * first use. The constructor reads the combined extra JSON config and pulls the passport and
 * payment codes from it. It also registers a log model whose project and directory depend on the
 * environment type. Each report call marks the entry as debug and builds a flat map of device, app
 * and caller fields with a growing sequence number. It queues that map only when the server config
 * check returns false.
 */
package com.brivania.core.payreport;

import android.app.Application;

import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYAliyunLogModel;
import com.brivania.core.trace.FYAliyunLogService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;

import java.util.HashMap;

public class FYPayLogTrace {
    /**
     * getExtraValue parses this field, so the constructor assigns it before reading the passport
     * and payment codes.
     */
    public String FY_COMBINE_EXTRA_JSON = "";
    private static FYPayLogTrace instance;
    private FYAliyunLogService aliyunLogService;
    /**
     * Counter bumped by every buildLogMap call, so the instance's first log carries seq "1". It
     * counts every map built, including maps that report does not send.
     */
    private int seq;
    private String passportCode;
    private String paymentCode;
    // 发行渠道
    String gameIssued;

    private FYPayLogTrace() {
        Application app = FYAPP.getInstance().getApplication();
        seq = 0;
        FY_COMBINE_EXTRA_JSON = FYCoreConfigManager.getInstance().getCombineExtraJson(app);
        passportCode = getExtraValue("passport_code");
        paymentCode = getExtraValue("payment_code");
        FYAliyunLogModel model = new FYAliyunLogModel();
        gameIssued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
        model.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
        String env = FYCUrlService.getInstance().getEnvironmentType();
        // Only "dev" and "sit" get their own project and directory; any other value, including
        // null, falls to the production names.
        if ("dev".equals(env)) {
            model.setProject("dev-feishu-develop-tracker");
            model.setDirectoryName("sdk_pay_dev");
        } else if ("sit".equals(env)) {
            model.setProject("sit-feishu-develop-tracker");
            model.setDirectoryName("sdk_pay_sit");
        } else {
            model.setProject("feishu-develop-tracker");
            model.setDirectoryName("sdk_pay");
        }
        // Batching limits handed to the log model: a packet holds up to 1024 logs or 1024 * 1024 =
        // 1,048,576 bytes.
        model.setPacketTimeout(1);
        model.setPacketLogCount(1024);
        model.setPacketLogBytes(1024 * 1024);
        model.setDropDelayLog("1");
        model.setLogStore("mobile_pay");

        model.setAccessKeyId(FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ", "1"));
        model.setAccessKeySecret(FYCedar.m3("tXlthshPiSkri87aiUmKPEfGDvpYiMZ1v7RUd4DPwqqsVFavm9XpR4HrBRdc/ktc", "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre", "1"));
        model.setTopic("sdk_pay");
        // The service is registered once here, and every later report reuses it through
        // aliyunLogService.
        aliyunLogService = new FYAliyunLogService();
        aliyunLogService.registerAliyunLog(model);
    }


    /**
     * Returns an empty string when the config JSON is null or empty. optString also falls back to
     * "" when the key is absent.
     */
    private String getExtraValue(String key) {
        String value = "";
        if (FY_COMBINE_EXTRA_JSON == null || "".equals(FY_COMBINE_EXTRA_JSON)) {
            return value;
        }
        value = FYJSONUtils.jsonToJSONObject(FY_COMBINE_EXTRA_JSON).optString(key, "");
        return value;

    }

    private HashMap buildLogMap(FYPayLogTraceInfo logInfo) {
        // Incremented before any field is read, so the seq in this map matches this call's count.
        seq++;
        String logTime = "";
        try {
            // If local formatting throws, the server time from config is used as the log time
            // instead.
            logTime = FYTimeUtils.formatTimePlus(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS");
        } catch (Exception e) {
            logTime = FYServerConfigManager.getInstance().getServerTime();
        }

        HashMap info = new HashMap();
        info.put("project", logInfo.getProject());
        info.put("event_id", logInfo.getEventId());
        info.put("desc", logInfo.getDesc());
        info.put("level", logInfo.getLevel());
        info.put("os", "android");
        info.put("os_version", FYDeviceInfo.getOSVersion());
        info.put("project_version", logInfo.getProjectVersion());
        info.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        info.put("time", logTime);
        info.put("device_id", FYDeviceInfo.getDeviceUUID());
        info.put("device_name", FYDeviceInfo.getDeviceModel());
        info.put("network", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        info.put("extra", logInfo.getExtra());
        info.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        info.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        info.put("open_id", logInfo.getOpenId());
        info.put("player_id", logInfo.getPlayerId());
        // Separate from "time": raw epoch milliseconds as a string, read after the formatted time,
        // so the two can differ slightly.
        info.put("timestamp", String.valueOf(System.currentTimeMillis()));
        info.put("seq", String.valueOf(seq));
        info.put("passprot_code", FYStringUtils.clearNull(passportCode));
        info.put("pay_code", FYStringUtils.clearNull(paymentCode));
        // 发行渠道
        info.put("game_issued", FYStringUtils.clearNull(gameIssued));
        return info;

    }


    /**
     * The first call runs the whole constructor, including config reads and service registration.
     */
    public static FYPayLogTrace getInstance() {
        if (instance == null) {
            instance = new FYPayLogTrace();
        }
        return instance;
    }

    /**
     * 日志上传埋点
     *
     * @param logInfo
     */
    public void report(FYPayLogTraceInfo logInfo) {
        if (logInfo == null) {
            return;
        }
        // Overrides whatever level the caller set, so every pay log goes out as debug.
        logInfo.setLevel("debug");
        // The map is built, and seq advanced, even when the check below skips the upload.
        HashMap map = buildLogMap(logInfo);
        // Uploads only when isReportPayLogIfNeed returns false; false is passed as the second
        // addLog argument.
        if (!FYServerConfigManager.getInstance().isReportPayLogIfNeed()) {
            aliyunLogService.addLog(map, false);
        }
    }
}
