/*
 * Loads a server configuration through a signed GET request and keeps the result in one shared
 * instance. The instance is built on the first getInstance call, and building it fires the first
 * request. A successful response sets timeOffset, which getServerTime, getServerAccurateTime and
 * getStartUpId read. The same response stores the device list read by isReportLogIfNeed and sets
 * the error and pay report flags. It also starts a timer that ticks every 60 seconds and requests
 * the configuration again when the adjusted time has moved more than 1800 away from lastTimestamp.
 */
package com.brivania.core.manager;

import com.brivania.core.base.FYAPP;
import com.android.volley.Request;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYCLifecycle;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYTimerPlus;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FYServerConfigManager {
    public static final int FYG_CONTROLLER_ONLINE_INTERVAL = 60;
    /**
     * Stays null until the first getInstance call, and is never reset after that.
     */
    private static FYServerConfigManager instance;
    private JSONArray devices;
    /**
     * serverTime is overwritten by each time getter. deviceChecked is null or "1" and marks
     * whether the current devices list has been scanned. lastTimestamp is the tick baseline and is
     * written by a successful response and by each tick whose drift is within limit.
     */
    private String serverTime, deviceChecked, startupId, lastTimestamp;
    /**
     * timerReady starts true and is cleared by the first tick, so only responses that arrive
     * before that tick can start the timer.
     */
    private boolean reportLogIfNeed, reportErrorLogIfNeed, reportPayLogIfNeed, timerReady, inBackground;
    /**
     * timeOffset stays 0 until a response with all three timestamps arrives. lastCheckMillis holds
     * the time of the last tick that got past the throttle.
     */
    private long timeOffset, lastCheckMillis;
    private FYVolley volley;
    private FYTimerPlus timer;
    private String firstBoot;
    private FYServerConfigManager() {
        volley = new FYVolley(Request.Method.GET);
        timer = new FYTimerPlus();
        timer.setIntervalSecond(FYG_CONTROLLER_ONLINE_INTERVAL);
        timer.setListener(timerListener);
        timerReady = true;
        // The first request goes out while the instance is still being built, so the response
        // callback fires after getInstance has returned.
        request();
    }

    public static FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    public void doInit(){

    }

    /**
     * Returns "1" only on the first call in a process where storage does not yet hold "0". That
     * call writes "0", so later processes get "0", and the answer is cached in firstBoot for the
     * rest of this one.
     */
    public String getFirstBoot(){
        if ("1".equals(firstBoot)||"0".equals(firstBoot)){
            return firstBoot;
        }
        FYStorageUtils storageUtils = new FYStorageUtils();
        if (!"0".equals(storageUtils.getString("FY_BASE_FIRST_BOOT"))){
            storageUtils.setString("FY_BASE_FIRST_BOOT","0");
            firstBoot="1";
            return firstBoot;
        }else {
            firstBoot="0";
        }
        return firstBoot;
    }

    /**
     * 获取服务器准确时间
     */
    public String getServerAccurateTime() {
        // Example: a clock of 5000123 ms gives 5000.123, and an offset of 8 gives 5008.123, which
        // is rounded half-up to three decimals and returned as "5008.123".
        double time = System.currentTimeMillis() / 1000.0 + timeOffset;
        BigDecimal b = new BigDecimal(time);

        serverTime = b.setScale(3, BigDecimal.ROUND_HALF_UP).toPlainString();
        return serverTime;
    }

    public String getServerTime() {
        // Adds the offset to FYTimeUtils.getTimestamp, so the result is in that method's units. It
        // also replaces the cached serverTime.
        Long currentTime = Long.valueOf(FYTimeUtils.getTimestamp()) + timeOffset;
        serverTime = currentTime + "";
        return serverTime;
    }

    public String getStartUpId() {
        FYLog.d("从内存获取启动唯一ID>>startup_id:" + startupId);
        if (!FYStringUtils.isEmpty(startupId)) {
            return startupId;
        }
        // The ID is an MD5 of the random device ID, app ID, channel ID, adjusted time and a fresh
        // UUID. It is generated once and then reused for the life of the instance.
        String uuid = FYStringUtils.getRandomUUID();
        startupId = FYMD5Utils.md5(FYDeviceInfo.getRandomDeviceId() + FYCoreConfigManager.getInstance().FY_GAME_APPID +
                FYCoreConfigManager.getInstance().FY_GAME_CHANNELID + getServerTime() + uuid);
        FYLog.d("生成设启动唯一ID>>startup_id:" + startupId);
        return startupId;
    }

    public boolean isReportErrorLogIfNeed(){
        return reportErrorLogIfNeed;
    }

    public boolean isReportLogIfNeed() {
        String deviceID = FYDeviceInfo.getDeviceUUID();
        FYLog.d("deviceID:" + deviceID);
        if (devices == null) {
            return false;
        }
        if (devices.length() == 0) {
            return false;
        }
        // The scan runs once per device list. After deviceChecked is set, the cached flag is
        // returned until applyDevices takes a new list. A null or empty list returns false without
        // marking the check done.
        if (FYStringUtils.isEmpty(deviceChecked)) {
            for (int i = 0; i < devices.length(); i++) {
                JSONObject object = devices.optJSONObject(i);
                if (object != null) {
                    // optString returns "" for a missing key, so an entry without device_id never
                    // matches.
                    String d_id = object.optString("device_id");
                    if (d_id.equals(deviceID)) {
                        reportLogIfNeed = true;
                        break;
                    }
                }
            }
            deviceChecked = "1";
        }
        return reportLogIfNeed;
    }

    public boolean isReportPayLogIfNeed(){
        return  reportPayLogIfNeed;
    }

    public void request() {
        final long clientStartTime = System.currentTimeMillis();
        final String clientTime = FYTimeUtils.getTimestamp();
        // The nonce is the first 8 characters of a random UUID, so repeated requests carry
        // different signatures.
        final String nonce = FYStringUtils.getRandomUUID().substring(0, 8);
        final Map<String, String> params = new HashMap<>();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("os", "1");
        params.put("timestamp", FYStringUtils.clearNull(clientTime));
        params.put("sign_type", "md5");
        params.put("sdk_version", FYAPP.VERSION);
        params.put("sign_nonce", nonce);
        params.put("sign_version", "1.0");

        // The signature is computed over every parameter except "sign", which is added afterwards
        // and so is not part of its own input.
        String signOld = FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);

        params.put("sign", signOld);

        final String url = FYCoreUrlManager.getInstance().coreUrl();

        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map info) {
                // Each response, failed or not, is reported with its parameters, timing and
                // network info before any of it is parsed.
                final long clientEndTime = System.currentTimeMillis();
                FYCLogService
                        .init()
                        .eventId("2001")
                        .desc(url)
                        .project("FYCore")
                        .projectVersion(FYAPP.VERSION)
                        .addExtra("params", FYURLUtils.mapToURLParamPlus(params))
                        .addExtra("method", "GET")
                        .addExtra("isSuccess",isSuccess+"")
                        .addExtra("startTime",clientStartTime+"")
                        .addExtra("endTime",clientEndTime+"")
                        .addExtra("duration",(clientEndTime-clientStartTime)+"")
                        .addJsonExtra("response", FYStringUtils.clearNull(content))
                        .addNetCodeExtra(info).addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id",FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();

                if (!isSuccess) {
                    return;
                }

                if (FYStringUtils.isEmpty(content)) {
                    return;
                }

                JSONObject object = FYJSONUtils.jsonToJSONObject(content);

                if (object == null) {
                    return;
                }
                // optInt returns 0 when "status" is missing, so such a response takes the same
                // branch as an explicit status 0.
                String data_status = String.valueOf(object.optInt("status"));
                if ("0".equals(data_status)) {
                    object = object.optJSONObject("data");

                    if (object == null) {
                        return;
                    }

                    // The second client timestamp is taken when the response arrives, so the
                    // offset can subtract half of the round trip.
                    String clientTime2 = FYTimeUtils.getTimestamp();
                    String serverTime1 = String.valueOf(object.optInt("timestamp"));
                    updateTimeOffset(serverTime1,clientTime,clientTime2);
                    JSONArray array = object.optJSONArray("devices");

                    // The baseline is set before the timer starts, so the first tick always has a
                    // lastTimestamp to compare against.
                    lastTimestamp = serverTime1;
                    if (timerReady && timer != null) {
                        timer.start();
                    }

                    // All three setters read the same devices array. Each gives false when the
                    // array is null or empty.
                    applyDevices(array);
                    applyErrorReportConfig(array);
                    applyPayReportConfig(array);
                    //开始计时   时间同步   设备id     错误日志上报
                }
            }
        });
    }


    private void updateTimeOffset(String serverTime1, String clientTime, String clientTime2) {
        if (FYStringUtils.isEmpty(serverTime1)) {
            return;
        }
        if (FYStringUtils.isEmpty(clientTime)) {
            return;
        }

        if (FYStringUtils.isEmpty(clientTime2)) {
            return;
        }

        // Long.valueOf throws on text that is not a number. Example: ct1 = 1000, ct2 = 1004 and
        // st1 = 1010 give 1010 - 2 - 1000 = 8. The halving is integer division, so a round trip of
        // 3 counts as 1.
        Long st1 = Long.valueOf(serverTime1);
        Long ct1 = Long.valueOf(clientTime);
        Long ct2 = Long.valueOf(clientTime2);

        // 此处不准确，还需要加上返回的时候的网络时间间隔
        timeOffset = st1 - ((ct2 - ct1) / 2) - ct1;
    }

    /**
     * A null or empty array keeps the previous list and its deviceChecked mark, so
     * isReportLogIfNeed then returns the cleared flag.
     */
    private void applyDevices(JSONArray array) {
        if (array == null) {
            setReportLogIfNeed(false);
            return;
        }

        if (array.length() == 0) {
            setReportLogIfNeed(false);
            return;
        }

        devices = array;
        // The new list is scanned again on the next check.
        deviceChecked = null;
        setReportLogIfNeed(false);
    }


    public void setReportLogIfNeed(boolean b) {
        reportLogIfNeed = b;
    }

    public void setReportErrorLogIfNeed(boolean b){
        reportErrorLogIfNeed=b;
    }

    public void setReportPayLogIfNeed(boolean b){
        reportPayLogIfNeed=b;
    }

    public void setDebug(String debug) {
        // A null or empty value writes nothing. "1" stores "1", and any other text stores "0".
        if (debug != null && !debug.isEmpty()) {
            FYStorageUtils fySharedPreferences = new FYStorageUtils();
            if ("1".equals(debug)) {
                fySharedPreferences.setString("IS_DEBUG_DEVICE", "1");
            } else {
                fySharedPreferences.setString("IS_DEBUG_DEVICE", "0");
            }
        }
    }

    private FYTimerPlus.FYTimerPlusListener timerListener = new FYTimerPlus.FYTimerPlusListener() {
        @Override
        public void onTick() {
            FYLog.d("计时器一分钟执行一次");
            // The background state is read on every tick, even one that is then throttled.
            inBackground = FYCLifecycle.getInstance().isIsBackground();
            timerReady = false;


            // A tick within 1000 ms of the last accepted one is dropped without moving the
            // baseline.
            if (isThrottled()) {
                return;
            }
            if (inBackground) {
                FYLog.d("计时器后台不执行");
                return;
            }

            //计算时间差，如果时间和本地时间差大于30分钟，就重新发一次请求（判断切后台很久又切回前台的情况）
            String currentTimestamp = getServerTime();
            // Example: a baseline of 1000 and a current value of 2900 give a diff of 1900, which
            // is above 1800 and triggers a new request. A value of 2000 would only move the
            // baseline.
            long diff = Math.abs(Long.valueOf(currentTimestamp) - Long.valueOf(lastTimestamp));
            if (diff > 60 * 30) {
                //重新请求服务端判断是否输出日志
                request();
            } else {
                // The baseline moves forward only while ticks keep arriving in the foreground, so
                // a long gap in the background shows up as a large diff on the next foreground
                // tick.
                lastTimestamp = currentTimestamp;
            }
        }

        @Override
        public void onFinish() {

        }
    };

    private boolean isThrottled() {
        long current = System.currentTimeMillis();
        long diff = current - lastCheckMillis;
        // 如果时间间隔在1s以内，则说明是短时间内多次触发函数，不处理
        if (diff > 0 && diff < 1000) {
            return true;
        }
        // The first call always passes, because lastCheckMillis starts at 0 and the diff is far
        // above 1000.
        lastCheckMillis = current;
        return false;
    }

    /**
     * 错误日志上报开关
     * @param jsonArray
     */
    private void applyErrorReportConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            setReportErrorLogIfNeed(false);
            return;
        }
        if (jsonArray.length() == 0) {
            setReportErrorLogIfNeed(false);
            return;
        }
        // The first matching entry sets the flag and returns. Only a scan that finds no match
        // reaches the final clear.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object =jsonArray.optJSONObject(i);
            if (object!=null){
                String id=object.optString("device_id");
                // A match sets the flag. With no match it is cleared.
                if (id.equals("error_report_off_android_all")||id.equals("error_report_off_android_3.3.84")){
                    setReportErrorLogIfNeed(true);
                    return;
                }
            }
        }
        setReportErrorLogIfNeed(false);
    }

    /**
     * 支付日志上报开关
     * @param jsonArray
     */
    private void applyPayReportConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            setReportPayLogIfNeed(false);
            return;
        }
        if (jsonArray.length() == 0) {
            setReportPayLogIfNeed(false);
            return;
        }
        // Works the same way as the error switch, but checks the pay literals and sets the pay
        // flag.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object =jsonArray.optJSONObject(i);
            if (object!=null){
                String id=object.optString("device_id");
                // A match sets the flag. With no match it is cleared.
                if (id.equals("pay_report_off_android_all")||id.equals("pay_report_off_android_3.3.84")){
                    setReportPayLogIfNeed(true);
                    return;
                }
            }
        }
        setReportPayLogIfNeed(false);
    }
}
