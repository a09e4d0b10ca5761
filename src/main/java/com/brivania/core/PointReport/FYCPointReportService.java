/*
 * Collects analytics events into flat string records and queues each one on one of two log-service
 * clients: event 1003 goes to one client and every other event goes to the second. A single shared
 * instance holds the current identity (union, account, open, player and server ids, plus a role id
 * derived from the last two), the game version, privacy consent and per-module overrides for app
 * id, app key and channel id. Callers set these through the update, init and clean methods before
 * calling track. buildTrackParams reads that state at each track call, so a record carries
 * whatever values were set most recently. A debug flag in core config turns track into a no-op.
 */
package com.brivania.core.PointReport;

import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCDataManager;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYAliyunLogModel;
import com.brivania.core.trace.FYAliyunLogService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;

/**
 * Lazily created singleton; both log clients are built once, in the constructor, so the
 * environment type is read only when the instance is first created.
 */
public class FYCPointReportService {
    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static FYCPointReportService instance;
    /**
     * Client for every event except 1003; assigned by initLogService.
     */
    private FYAliyunLogService logService;
    /**
     * Client used only for event 1003; assigned by initOnlineService.
     */
    private FYAliyunLogService onlineLogService;
    /**
     * Only event 2002 consults this flag, to decide whether its device fields are blanked.
     */
    private boolean agreePrivacy; // 是否同意了隐私协议
    private String unionId; // 当前联合账号
    private String accountId; // 当前账号
    private String openId; // 当前 openId
    private String playerId; // 当前角色
    private String serverId; // 当前角色的区服
    /**
     * Not set directly by callers: computeRoleId rewrites it whenever the player or server id
     * changes, and cleanRoleId blanks it.
     */
    private String roleId; // 当前角色
    private String gameVersion; // 当前游戏版本

    /**
     * Defaults read from core config when the instance is created; the update methods overwrite
     * them, and they are the fallback when a module has no map entry.
     */
    private String appId = FYCoreConfigManager.getInstance().FY_GAME_APPID;
    private String appKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
    private String channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID; //渠道号
    /**
     * Compared with "1" exactly, so any other value leaves tracking on.
     */
    private boolean debugMode = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1"); // debug模式

    // 外部设置的值
    private HashMap<String, String> channelIdMap = new HashMap<>();
    // 外部设置的值
    private HashMap<String, String> appIdMap = new HashMap<>();
    // 外部设置的值
    private HashMap<String, String> appKeyMap = new HashMap<>();

    /**
     * Both clients must exist before track runs, because track uses them without null checks.
     */
    private FYCPointReportService(){
        initLogService();
        initOnlineService();
    }

    /**
     * MD5 of the random device id, the server time and a fresh UUID joined together; the UUID
     * keeps two records from the same server-time tick distinct.
     */
    private String generateRecordId(){
        String randomUUID = FYStringUtils.getRandomUUID();
        String source = FYDeviceInfo.getRandomDeviceId() + FYServerConfigManager.getInstance().getServerTime() + randomUUID;
        return FYMD5Utils.md5(source);
    }

    /**
     * Values come from shared state at call time, and identity fields pass through the clearNull
     * getters.
     */
    private HashMap buildTrackParams(FYCPointReportModel model){
        String serverTime = FYServerConfigManager.getInstance().getServerTime();

        String data_version = FYCoreConfigManager.getInstance().getGameExtra("data_version");

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("record_id", generateRecordId()); // 唯一标识每一条记录
        params.put("session_id", FYServerConfigManager.getInstance().getStartUpId());
        params.put("event_type", "default");
        params.put("up_type", "android");
        params.put("data_version", data_version);
        params.put("v_device_id", FYDeviceInfo.getRandomDeviceId());

        // Events 2001, 1002 and 1001 always send blank device fields, and 2002 does so until
        // setAgreePrivacy(true). For example, 2002 before consent sends device_id "", and after
        // consent it sends the real UUID. Every other event id always sends device details.
        if("2001".equals(model.getEventId())
                || "1002".equals(model.getEventId())
                || "1001".equals(model.getEventId())
                || ("2002".equals(model.getEventId()) && !agreePrivacy) ){
            params.put("device_id","");
            params.put("device_type","");
            params.put("network_mode", "");
            params.put("os_version","");
        }else{
            params.put("device_id",FYDeviceInfo.getDeviceUUID());
            params.put("device_type", FYDeviceInfo.getDeviceModel());
            params.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
            params.put("os_version",FYDeviceInfo.getOSVersion());
        }

        params.put("os_type", "android");
        params.put("union_id", getUnionId());
        params.put("account_id", getAccountId());
        params.put("open_id", getOpenId());
        // Reads the field directly rather than calling computeRoleId, so it holds the value from
        // the last player or server id update, or "" after cleanRoleId.
        params.put("role_id", FYStringUtils.clearNull(roleId));
        params.put("player_id", getPlayerId());
        params.put("event_time", serverTime);
        params.put("event_id", model.getEventId());
        params.put("event_name", model.getEventName());
        // A non-empty map entry for model.getModule() wins; otherwise the instance default is
        // used, and channel_id below follows the same rule.
        params.put("app_id", getAppId(model.getModule()));
        params.put("app_version", getGameVersion());
        params.put("server_id", getServerId());
        params.put("channel_id", getChannelId(model.getModule()));
        params.put("module", model.getModule());
        params.put("module_version", model.getModuleVersion());
        // Always sent empty from the client.
        params.put("ip", "");
        params.put("properties", model.getProperties());
        return params;
    }

    /**
     * The role id is MD5(playerId + serverId) only when both are non-empty; for example, player
     * "p1" and server "s9" hash the string "p1s9". If either is empty the role id becomes "", so
     * setting only one id leaves it blank until the other arrives.
     */
    private String computeRoleId(){
        String serverId = getServerId();
        String playerId = getPlayerId();
        if(FYStringUtils.isEmpty(serverId) || FYStringUtils.isEmpty(playerId)){
            roleId = "";
        }else{
            String combine = playerId + serverId;
            roleId = FYMD5Utils.md5(combine);
        }
        return FYStringUtils.clearNull(roleId);
    }

    /**
     * Creates the instance, and with it both log clients, on the first call.
     */
    public static FYCPointReportService getInstance(){
        if(instance == null) {
            instance = new FYCPointReportService();
        }
        return instance;
    }

    /**
     * Each update call recomputes the role id, which ends as "" because the server id is cleared.
     * unionId, gameVersion and the per-module maps keep their values.
     */
    public void clean(){
        updateServerId("");
        updateAccountId("");
        updatePlayerId("");
        updateOpenId("");
        updateServerId("");
        cleanRoleId();
    }

    /**
     * Clears only the role-level ids and keeps the account, open and union ids.
     */
    public void cleanRole(){
        updateServerId("");
        updatePlayerId("");
        cleanRoleId();
    }

    public void cleanRoleId(){
        roleId = "";
    }

    public String getAccountId() {
        return FYStringUtils.clearNull(accountId);
    }

    /**
     * Looks up the per-module value first; a missing or empty entry falls back to the default
     * appId.
     */
    public String getAppId(String module) {
        if(appIdMap != null) {
            String value = FYStringUtils.clearNull(appIdMap.get(module));
            if(!FYStringUtils.isEmpty(value)) {
                return value;
            } else {
                return FYStringUtils.clearNull(appId);
            }
        } else {
            return FYStringUtils.clearNull(appId);
        }
    }

    /**
     * Uses the same fallback rule as getAppId, against appKeyMap and the default appKey.
     */
    public String getAppKey(String module) {
        if(appKeyMap != null) {
            String value = FYStringUtils.clearNull(appKeyMap.get(module));
            if(!FYStringUtils.isEmpty(value)) {
                return value;
            } else {
                return FYStringUtils.clearNull(appKey);
            }
        } else {
            return FYStringUtils.clearNull(appKey);
        }
    }

    /**
     * Uses the same fallback rule as getAppId, against channelIdMap and the default channelId.
     */
    public String getChannelId(String module) {
        if(channelIdMap != null) {
            String value = FYStringUtils.clearNull(channelIdMap.get(module));
            if(!FYStringUtils.isEmpty(value)) {
                return value;
            } else {
                return FYStringUtils.clearNull(channelId);
            }
        } else {
            return FYStringUtils.clearNull(channelId);
        }
    }

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    /**
     * Does nothing when the module is empty, because the per-module maps need a key. Each other
     * field is applied only if non-empty, so blanks in the model keep earlier values. The game
     * version is global, not per module.
     */
    public void initConfig(FYCPointInitModel model) {
        if(FYStringUtils.isEmpty(model.getModule())) {
            return;
        }

        if(!FYStringUtils.isEmpty(model.getChannelId())){
            updateChannelId(model.getChannelId(), model.getModule());
        }

        if(!FYStringUtils.isEmpty(model.getGameVersion())){
            updateGameVersion(model.getGameVersion());
        }
        if(!FYStringUtils.isEmpty(model.getAppId())){
            updateAppId(model.getAppId(), model.getModule());
        }
        if(!FYStringUtils.isEmpty(model.getAppKey())){
            updateAppKey(model.getAppKey(), model.getModule());
        }
    }

    /**
     * The environment type selects the project and directory name; any type other than "dev" or
     * "sit", including null, takes the third branch.
     */
    public void initLogService(){
        FYAliyunLogModel model = new FYAliyunLogModel();
        model.setEndpoint("https://cn-shanghai.log.aliyuncs.com"); // 阿里云
        String type = FYCUrlService.getInstance().getEnvironmentType();
        String directoryName;
        if("dev".equals(type)){
            model.setProject("dev-feishu");
            directoryName = "FYCTracLog-dev";
        }else if("sit".equals(type)){
            model.setProject("sit-feishu");
            directoryName = "FYCTracLog-sit";
        }else{
            model.setProject("feishu");
            directoryName = "FYCTracLog";
        }
        model.setDirectoryName(directoryName);
        model.setLogStore("tracking_user");

        String keyId = "tXljngcRtQdgm40qbZmIFRxJQceZgXV5f2BNe8XZydtrZCzpf7LjB5ReOWbb/opb";
        String secretKey = "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ";
        model.setAccessKeyId(FYCedar.m3(keyId, secretKey,"1"));
        keyId = "tXljngcRtQdgm40qbZmIFRxJQceZgXV5f2BNe8XZydtrZCzpf7LjB5ReOWbb/opb";
        secretKey = "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre";
        model.setAccessKeySecret(FYCedar.m3(keyId, secretKey,"1"));
        model.setTopic("sdk_track");
        // Packet limits are a timeout of 1, 1024 log entries and 1024 * 1024 = 1,048,576 bytes;
        // how they are applied is up to FYAliyunLogService.
        model.setPacketTimeout(1);
        model.setPacketLogCount(1024);
        model.setPacketLogBytes(1024 * 1024);

        logService = new FYAliyunLogService();
        logService.registerAliyunLog(model);
    }

    /**
     * Mirrors initLogService but uses "-online" directory names and a separate log store, so event
     * 1003 records are queued apart from the rest.
     */
    public void initOnlineService(){
        FYAliyunLogModel model = new FYAliyunLogModel();
        model.setEndpoint("https://cn-shanghai.log.aliyuncs.com"); // 阿里云
        String type = FYCUrlService.getInstance().getEnvironmentType();
        String directoryName;
        if("dev".equals(type)){
            model.setProject("dev-feishu");
            directoryName = "FYCTracLog-online-dev";
        }else if("sit".equals(type)){
            model.setProject("sit-feishu");
            directoryName = "FYCTracLog-online-sit";
        }else{
            model.setProject("feishu");
            directoryName = "FYCTracLog-online";
        }
        model.setDirectoryName(directoryName);
        model.setLogStore("tracking_user_online");

        String keyId = "tXljngcRtQdgm40qbZmIFRxJQceZgXV5f2BNe8XZydtrZCzpf7LjB5ReOWbb/opb";
        String secretKey = "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ";
        model.setAccessKeyId(FYCedar.m3(keyId, secretKey,"1"));
        keyId = "tXljngcRtQdgm40qbZmIFRxJQceZgXV5f2BNe8XZydtrZCzpf7LjB5ReOWbb/opb";
        secretKey = "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre";
        model.setAccessKeySecret(FYCedar.m3(keyId, secretKey,"1"));
        model.setTopic("sdk_track");
        model.setPacketTimeout(1);
        model.setPacketLogCount(1024);
        model.setPacketLogBytes(1024 * 1024);

        onlineLogService = new FYAliyunLogService();
        onlineLogService.registerAliyunLog(model);
    }

    public boolean isAgreePrivacy() {
        return agreePrivacy;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    /**
     * In debug mode no record is built. Event 1003 goes only to the online client; every other
     * event is also handed to FYCDataManager before being queued.
     */
    public void track(FYCPointReportModel model){
        if(debugMode){ // debug关闭埋点
            return;
        }
        boolean online = "1003".equals(model.getEventId());
        HashMap<String,String> params = buildTrackParams(model);
        if(online){
            onlineLogService.addLog(params,false);
        }else{
            FYCDataManager.getInstance().setDataManagerMap(params);
            logService.addLog(params,false);
        }
    }

    /**
     * Plain setter that does not recompute the role id, unlike updatePlayerId and updateServerId.
     */
    public void updateAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Always replaces the default, even with an empty value, but adds a map entry only when both
     * arguments are non-empty. For example, ("", "pay") blanks the default without touching the
     * "pay" entry. Map entries are never removed here; the same pattern applies to updateAppKey
     * and updateChannelId.
     */
    public void updateAppId(String appId, String module) {
        this.appId = appId;
        if(!FYStringUtils.isEmpty(appId) && !FYStringUtils.isEmpty(module) && appIdMap != null) {
            appIdMap.put(module, appId);
        }
    }

    public void updateAppKey(String appKey, String module) {
        this.appKey = appKey;
        if(!FYStringUtils.isEmpty(appKey) && !FYStringUtils.isEmpty(module) && appKeyMap != null) {
            appKeyMap.put(module, appKey);
        }
    }

    public void updateChannelId(String channelId, String module) {
        this.channelId = channelId;
        if(!FYStringUtils.isEmpty(channelId) && !FYStringUtils.isEmpty(module) && channelIdMap != null) {
            channelIdMap.put(module, channelId);
        }
    }

    public void updateGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void updateOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Recomputes the role id right away, so the role id stays "" until both the player and server
     * ids are set.
     */
    public void updatePlayerId(String playerId) {
        this.playerId = playerId;
        computeRoleId();
    }

    public void updateServerId(String serverId) {
        this.serverId = serverId;
        computeRoleId();
    }

    public void updateUnionId(String unionId) {
        this.unionId = unionId;
    }
}
