/*
 * Builds one structured event per Builder and sends it on report() or netWorkReport(). send always
 * writes the event as JSON to FYLog. Only when the chosen condition holds does it add the startup
 * id, device id and server time and hand the map to a lazily created FYAliyunLogService that all
 * builders share. Setters may be called in any order and overwrite earlier values. Extras collect
 * in one JSONObject, where a repeated key replaces the older value, and reporting twice from the
 * same Builder sends the same extras again.
 */
package com.brivania.core.trace;

import com.brivania.cedar.FYCedar;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK event log: FYCLogService.init().eventId(..).desc(..).addExtra(..)...report(). Every event
 * goes to FYLog; it is shipped to the Aliyun log store "sdk_log" when the server config lists
 * this device, and an error event also when error reports are not switched off.
 */
public class FYCLogService {

    /**
     * Null until the first shipped event, when getLogService creates it; it is then kept for the
     * whole process.
     */
    private static FYAliyunLogService logService;

    public static Builder init() {
        return new Builder();
    }

    /**
     * synchronized so that two threads shipping their first event at once create and register only
     * one service. The environment type picks the project: "dev" and "sit" get their own, and
     * anything else gets the default project, null included, since equals is called on the
     * literal.
     */
    private static synchronized FYAliyunLogService getLogService() {
        if (logService == null) {
            FYAliyunLogModel model = new FYAliyunLogModel();
            model.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
            String type = FYCUrlService.getInstance().getEnvironmentType();
            if ("dev".equals(type)) {
                model.setProject("dev-feishu");
            } else if ("sit".equals(type)) {
                model.setProject("sit-feishu");
            } else {
                model.setProject("feishu");
            }
            model.setLogStore("sdk_log");
            model.setTopic("sdk_log");
            model.setAccessKeyId(FYCedar.m3("tXlramgOaFqnx39orAnWGJvBSrtVjBA4k4JDh9RVovesIVjsz5VfJ5KyPQsi/ijn", "NVbirg1QD2HUDA8eo0BJ2Gs0-i1UzSq57DLnhx1JIgQ", "1"));
            model.setAccessKeySecret(FYCedar.m3("tXlramgOaFqnx39orAnWGJvBSrtVjBA4k4JDh9RVovesIVjsz5VfJ5KyPQsi/ijn", "7zBpPas7YwSZzIyUbfZvOhujvjeOyd2cj4swgV7Mzre", "1"));
            model.setPacketTimeout(1);
            model.setPacketLogCount(1024);
            logService = new FYAliyunLogService();
            logService.registerAliyunLog(model);
        }
        return logService;
    }

    public static class Builder {
        /**
         * Empty defaults keep every map value non-null when a setter is not called. level starts
         * as "info", so report() treats an unset level as a non-error event.
         */
        private String eventId = "";
        private String desc = "";
        private String chain = "";
        private String level = "info";
        private String project = FYAPP.NAME;
        private String projectVersion = FYAPP.VERSION;
        private final JSONObject extra = new JSONObject();

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * 业务链路 (init, login, pay...)
         */
        public Builder chain(String chain) {
            this.chain = chain;
            return this;
        }

        /**
         * info, warn, error
         */
        public Builder level(String level) {
            this.level = level;
            return this;
        }

        public Builder project(String project) {
            this.project = project;
            return this;
        }

        public Builder projectVersion(String projectVersion) {
            this.projectVersion = projectVersion;
            return this;
        }

        public Builder addExtra(String key, String value) {
            // The value goes through FYStringUtils.clearNull before it is stored under key.
            put(key, FYStringUtils.clearNull(value));
            return this;
        }

        /**
         * The value goes in as JSON when it parses as an object or array, else as text.
         */
        public Builder addJsonExtra(String key, String json) {
            // Only trimmed text starting with { or [ is parsed. For example, " [1,2] " is stored
            // as a two-item JSONArray, while "{bad" fails to parse and is stored as the trimmed
            // text "{bad".
            String text = FYStringUtils.clearNull(json).trim();
            Object value = text;
            try {
                if (text.startsWith("{")) {
                    value = new JSONObject(text);
                } else if (text.startsWith("[")) {
                    value = new JSONArray(text);
                }
            } catch (JSONException e) {
                // not JSON: kept as text
            }
            put(key, value);
            return this;
        }

        /**
         * The HTTP status of a request's info map (FYNetErrorResponse's net code).
         */
        public Builder addNetCodeExtra(Map info) {
            return addExtra("net_code", String.valueOf(new FYNetErrorResponse(info, false).getNetCode()));
        }

        public Builder extra(String message) {
            return addExtra("message", message);
        }

        public void report() {
            FYServerConfigManager config = FYServerConfigManager.getInstance();
            // Ships when isReportLogIfNeed() is true. Otherwise an event ships only if its level
            // is exactly "error" (case matters) and isReportErrorLogIfNeed() returns false. For
            // example, an "error" event with both flags false ships, while a "warn" event with
            // both flags false does not.
            send(config.isReportLogIfNeed() || ("error".equals(level) && !config.isReportErrorLogIfNeed()));
        }

        /**
         * Request logs: shipped only for a device the server config lists.
         */
        public void netWorkReport() {
            // Unlike report(), the level plays no part here.
            send(FYServerConfigManager.getInstance().isReportLogIfNeed());
        }

        /**
         * A failing put is logged and the key is dropped, so the chained calls go on.
         */
        private void put(String key, Object value) {
            try {
                extra.put(key, value);
            } catch (JSONException e) {
                FYLog.d(e.toString());
            }
        }

        private void send(boolean ship) {
            Map<String, String> log = new HashMap<>();
            log.put("project", project);
            log.put("project_version", projectVersion);
            log.put("event_id", eventId);
            log.put("desc", desc);
            log.put("chain", chain);
            log.put("level", level);
            log.put("os", "android");
            // extra is nested as its JSON text, not as an object, because the map holds only
            // strings.
            log.put("extra", extra.toString());
            // The local log line is written before the ship check, so it lacks the startup id,
            // device id and time added below.
            FYLog.d(new JSONObject(log).toString());
            if (!ship) {
                return;
            }
            log.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
            log.put("device_id", FYDeviceInfo.getDeviceUUID());
            log.put("time", FYServerConfigManager.getInstance().getServerTime());
            getLogService().addLog(log, false);
        }
    }
}
