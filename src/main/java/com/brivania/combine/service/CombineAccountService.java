/*
 * Turns account-server JSON replies into FYCombineResponse objects, stores the logged-in user's
 * fields in the FYCombineUser singleton and builds signed request parameters. handleLoginResponse
 * runs parseResponse first and copies user data only when the parsed status is 0, so a failed
 * reply leaves FYCombineUser untouched. The nested static classes are listeners that act on a
 * CombineUpdateService. They share its state by reading and writing its fields directly:
 * updateInfo, apkFile, progressDialog, receiver, requesting and fileValidated. Click listeners
 * start a download whose broadcasts reach DownloadReceiver, which calls installIfExists or
 * installApk depending on isFileValidationEnabled.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.download.DownloadHelper;
import com.brivania.core.download.bean.FileInfo;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYFileCRCTask;
import com.brivania.core.utils.FYFileDeleteDownFileTask;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.widget.FYProgressBarDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CombineAccountService {

    public CombineAccountService() {
    }

    /**
     * Picks the status from the first rule that fails. Status 8001 covers a transport failure, an
     * empty body, or a body that doesn't parse to a non-empty JSON object. A nonzero server status
     * goes through ErrCodeMapper. Status 10001 means data is missing or empty. Otherwise the
     * status is 0 and the data fields are copied. Example: {"status":0,"data":{"uuid":"a"}} gives
     * status 0, uuid "a", open_id "", token "" and first_login "0".
     */
    public FYCombineResponse parseResponse(boolean isSuccess, String responseString) {
        FYCombineResponse response = new FYCombineResponse();

        // A transport failure sets no message, so the caller only gets status 8001.
        if (!isSuccess) {
            response.setStatus(8001);
            return response;
        }
        if (FYStringUtils.isEmpty(responseString)) {
            response.setStatus(8001);
            return response;
        }
        JSONObject responseJson = FYJSONUtils.jsonToJSONObject(responseString);
        // The raw body is kept as the message so the caller can see what failed to parse.
        if (responseJson == null || responseJson.length() == 0) {
            response.setStatus(8001);
            response.setMessage(String.valueOf(responseString));
            return response;
        }

        // A reply without a status field defaults to -1, which takes the error branch and goes
        // through the mapper like any other nonzero code.
        int status = responseJson.optInt("status", -1);
        if (status != 0) {
            //需要映射全局错误码
            response.setStatus(ErrCodeMapper.getInstance().getLoginErrCode(status));
            // Both message fields get the same server text, or "" when the server sends none.
            response.setExtraMessage(responseJson.optString("message", ""));
            response.setMessage(responseJson.optString("message", ""));
            return response;
        }
        //封装data
        JSONObject dataJson = responseJson.optJSONObject("data");
        if (dataJson == null || dataJson.length() == 0) {
            // The raw body is kept here too, because a success status with no data can't be turned
            // into user fields.
            response.setStatus(10001);
            response.setMessage(String.valueOf(responseString));
            return response;
        }
        response.setStatus(0);
        // Every key is set with a "" default, so readers that call String.valueOf on these values
        // get text and not "null" for absent fields.
        response.setDataValue("uuid", dataJson.optString("uuid", ""));
        response.setDataValue("open_id", dataJson.optString("open_id", ""));
        response.setDataValue("token", dataJson.optString("token", ""));
        response.setDataValue("union_id", dataJson.optString("union_id", ""));
        // first_login is read as an int and stored as text, so 1 becomes "1" and an absent field
        // becomes "0".
        response.setDataValue("first_login", String.valueOf(dataJson.optInt("first_login", 0)));
        // user may be null when absent, and handleLoginResponse relies on that null to skip its
        // user block. The whole data object is kept as well, for callers that need fields not
        // copied above.
        response.setDataValue("user", dataJson.optJSONObject("user"));
        response.setDataValue("data", dataJson);

        return response;
    }

    /**
     * Merges the server reply with an earlier login result. Values in loginResult (user_id,
     * identity_birthday, identity_age) are fallbacks, and the reply's user object replaces each
     * one only when its own value is non-empty. The merged values go to FYCombineUser and then
     * into loginResult, which is returned.
     */
    public FYCombineResponse handleLoginResponse(boolean isSuccess, String responseString, FYCombineResponse loginResult) {
        String temUUID = "", temToken = "", temUnionId = "", temOpenId = "";
        String temUserId = "", temPlatform = "", temChannelId = "", temExtra = "", temPaymentCode = "";
        String temIdentityBirthday = "";
        String temIdentityAge = "";
        String temFirstLogin = "";
        JSONObject userJSON = null;

        // On any nonzero status the parse result is returned as is, so neither FYCombineUser nor
        // loginResult is changed.
        FYCombineResponse response = parseResponse(isSuccess, responseString);

        if (response.getStatus() != 0) {
            return response;
        }

        temUUID = String.valueOf(response.getDataValue("uuid"));
        temToken = String.valueOf(response.getDataValue("token"));
        temUnionId = String.valueOf(response.getDataValue("union_id"));
        temOpenId = String.valueOf(response.getDataValue("open_id"));
        temFirstLogin = String.valueOf(response.getDataValue("first_login"));
        // The passport code from config is later written under both the "platform" and
        // "passport_code" keys.
        temPlatform = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        temPaymentCode = FYCombineConfigManager.getInstance().getCombineExtra("payment_code");
        // The channel id comes from core config, not from the reply.
        temChannelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;

        if (loginResult != null) {
            // Fallback values from the earlier result, used only when the reply's user object
            // lacks them.
            temUserId = FYStringUtils.clearNull((String) loginResult.getDataValue("user_id"));
            temIdentityBirthday = FYStringUtils.clearNull(String.valueOf(loginResult.getDataValue("identity_birthday")));
            temIdentityAge = FYStringUtils.clearNull(String.valueOf(loginResult.getDataValue("identity_age")));
        }
        userJSON = (JSONObject) response.getDataValue("user");
        if (userJSON != null) {
            //UserId
            String tempUserId = userJSON.optString("user_id", "");
            if (!FYStringUtils.isEmpty(tempUserId)) {
                temUserId = tempUserId;
            }

            //Birthday
            String encryptBirthday = String.valueOf(userJSON.optString("birthday_encrypted", ""));
            if (!FYStringUtils.isEmpty(encryptBirthday)) {
                FYLog.d("birthday_encrypted:" + encryptBirthday);
                // The birthday is decrypted with the game app key as the AES key. A decryption
                // that returns empty leaves the fallback birthday in place.
                String temp = FYAESUtil.aesCBCEDecrypt(encryptBirthday, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
                FYLog.d("temIdentityBirthday:" + temp);

                if (!FYStringUtils.isEmpty(temp)) {
                    temIdentityBirthday = temp;
                }
            }

            //Age
            String tempAge = userJSON.optString("age", "");
            if (!FYStringUtils.isEmpty(tempAge)) {
                temIdentityAge = tempAge;
            }
        }

        // The singleton is filled before the result map, so code reading FYCombineUser sees the
        // new session. temExtra is always "" here, so every successful login clears the stored
        // extra.
        FYCombineUser.getInstance().setUuid(temUUID);
        FYCombineUser.getInstance().setToken(temToken);
        FYCombineUser.getInstance().setUserId(temUserId);
        FYCombineUser.getInstance().setExtra(temExtra);
        FYCombineUser.getInstance().setOpenId(temOpenId);
        FYCombineUser.getInstance().setUnionId(temUnionId);
        FYCombineUser.getInstance().setIdentityAge(temIdentityAge);
        FYCombineUser.getInstance().setIdentityBirthday(temIdentityBirthday);
        FYCombineUser.getInstance().setFirstLogin(temFirstLogin);
        FYCombineUser.getInstance().setUserJSON(userJSON);

        // With no earlier result, the parsed response itself is returned. It then also keeps the
        // "user" and "data" entries that parseResponse set.
        if (loginResult == null) {
            loginResult = response;
        }
        loginResult.setDataValue("token", temToken);
        loginResult.setDataValue("uuid", temUUID);
        loginResult.setDataValue("platform", temPlatform);
        loginResult.setDataValue("channel_id", temChannelId);
        loginResult.setDataValue("identity_age", temIdentityAge);
        loginResult.setDataValue("identity_birthday", temIdentityBirthday);
        loginResult.setDataValue("user_id", temUserId);
        loginResult.setDataValue("union_id", temUnionId);
        loginResult.setDataValue("open_id", temOpenId);
        loginResult.setDataValue("payment_code", temPaymentCode);
        loginResult.setDataValue("passport_code", temPlatform);
        loginResult.setDataValue("first_login", temFirstLogin);

        return loginResult;
    }

    public String getUserDetailUrl() {

        // The base URL is read on every call, so a change in FYCombineURLManager takes effect
        // without rebuilding this service.
        return FYCombineURLManager.getInstance().getBaseURL() + "/account/user/detail";
    }

    /**
     * Collects app, device and session fields into one map and signs it with the app key. user_id
     * and token are read from the given response, such as the result of handleLoginResponse. The
     * token is sent under the key "code". The nonce is the first 8 characters of a random UUID,
     * and the timestamp is server time, not device time.
     */
    public Map buildSignParams(FYCombineResponse response, String extend) {
        String sign_type = "md5";
        String sign_version = "1.0";
        String sign_nonce = FYStringUtils.getRandomUUID().substring(0, 8);
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        String api_version = "1.1";
        String app_id = FYCoreConfigManager.getInstance().FY_GAME_APPID;
        String channel_id = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
        String user_id = (String) response.getDataValue("user_id");
        String token = (String) response.getDataValue("token");
        String passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
        String device_id = FYDeviceInfo.getDeviceUUID();
        String os = "1";
        String os_version = FYDeviceInfo.getOSVersion();
        String device_type = FYDeviceInfo.getDeviceModel();
        String sdk_version = FYCombine.VERSION;
        String game_version = FYCombineUser.getInstance().getGameVersion();
        String network_mode = FYNetworkUtils.networkType(FYAPP.getInstance().getApplication());
        String aaid = "";
        String is_debug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG;

        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("sign_type", sign_type);
        loginParams.put("sign_nonce", sign_nonce);
        loginParams.put("sign_version", sign_version);
        loginParams.put("timestamp", timestamp);
        loginParams.put("app_id", app_id);
        loginParams.put("channel_id", channel_id);
        loginParams.put("user_id", user_id);
        loginParams.put("code", token);
        // Fields that may be missing pass through clearNull before being signed.
        loginParams.put("extend", FYStringUtils.clearNull(extend));
        loginParams.put("device_id", FYStringUtils.clearNull(device_id));
        loginParams.put("passport_code", passportCode);
        loginParams.put("os", os);
        loginParams.put("aaid", aaid);
        loginParams.put("device_type", FYStringUtils.clearNull(device_type));
        loginParams.put("os_version", FYStringUtils.clearNull(os_version));
        loginParams.put("sdk_version", FYStringUtils.clearNull(sdk_version));
        loginParams.put("game_version", game_version);
        loginParams.put("is_debug", is_debug);
        loginParams.put("network_mode", network_mode);
        loginParams.put("api_version", api_version);
        // The signature covers every entry put so far. "sign" is added only afterwards, so a
        // parameter added after this line would be sent unsigned.
        String sign = FYSignUtils.sign(loginParams, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        loginParams.put("sign", sign);

        return loginParams;
    }

    /**
     * After the delete task responds, the saved LOCAL_DOWN_INFO record is removed from the service
     * storage, whatever result string arrives.
     */
    static class DeleteDownFileListener implements FYFileDeleteDownFileTask.onResponse {

        final CombineUpdateService service;

        DeleteDownFileListener(CombineUpdateService updateService) {
            this.service = updateService;
        }

        @Override
        public void onResponse(String result) {
            service.storage.removeValue("LOCAL_DOWN_INFO");
        }
    }

    /**
     * Only activation is tracked. sessionActive is set to true when an install session becomes
     * active and is never set back to false here; the other callbacks do nothing.
     */
    static class InstallSessionCallback extends PackageInstaller.SessionCallback {

        final CombineUpdateService service;

        InstallSessionCallback(CombineUpdateService updateService) {
            this.service = updateService;
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {
            if (active) {
                service.sessionActive = true;
            }
        }

        @Override
        public void onBadgingChanged(int sessionId) {
        }

        @Override
        public void onCreated(int sessionId) {
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
        }
    }

    /**
     * Keeps the original callback so that a retried request reports to the same caller.
     */
    static class RetryRunnable implements Runnable {

        final CombineUpdateService service;
        final CombineUpdateService.UpdateCallback mCallback;

        RetryRunnable(CombineUpdateService updateService, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.mCallback = callback;
        }

        @Override
        public void run() {
            service.requestUpdateConfig(mCallback);
        }
    }

    /**
     * The request params, description and start time are captured when the request is sent, so the
     * report can show timing and inputs once the reply arrives.
     */
    static class UpdateConfigResponseListener implements FYVolley.FYVolleyResponse {

        final Map params;
        final String desc;
        final long startTime;
        final CombineUpdateService.UpdateCallback mCallback;

        final CombineUpdateService service;

        UpdateConfigResponseListener(CombineUpdateService updateService, Map param, String desc, long startTime, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.params = param;
            this.desc = desc;
            this.startTime = startTime;
            this.mCallback = callback;
        }

        @Override
        public void onResponse(boolean isSuccess, String responseString, Map headers) {
            // The duration is end minus start in milliseconds, e.g. a start of 1000 and an end of
            // 1350 report 350.
            long endTime = System.currentTimeMillis();

            // The params are flattened to URL query text only for the report.
            String paramsConvert = FYURLUtils.mapToURLParam(params);

            LogService.init()
                    .eventId("2001")
                    .desc(desc)
                    .chain("pay")
                    .addExtra("params", paramsConvert)
                    .addExtra("method", "POST")
                    .addExtra("isSuccess", String.valueOf(isSuccess))
                    .addExtra("startTime", String.valueOf(startTime))
                    .addExtra("endTime", String.valueOf(endTime))
                    .addExtra("duration", String.valueOf(endTime - startTime))
                    .addNetCodeExtra(headers)
                    .addJsonExtra("response", responseString)
                    .netWorkReport();

            // The flag is cleared before branching, so both paths, including the scheduled retry
            // that calls requestUpdateConfig again, may start a new request.
            service.requesting = false;

            if (isSuccess) {
                // 验证数据
                service.resetRetry();
                FYCombineResponse result = service.parseResponse(isSuccess, responseString);
                if (result.getStatus() == 0) {
                    service.handleUpdateResponse(result, mCallback);
                } else {
                    service.respondNoUpdate(mCallback);
                }
            } else {
                // Only transport failures grow the delay and schedule another attempt.
                service.increaseRetryDelay();
                service.scheduleRetry(mCallback);
            }
        }
    }

    /**
     * Handles the update dialog when a local APK path is known. On cancel, a forced update
     * finishes the top activity and exits the process, while an optional one reports no update. On
     * continue, an existing file is installed, either directly or through downloadAndVerify
     * depending on the validation flag; a missing file starts a download. Nothing happens when
     * apkFile is null.
     */
    static class InstallClickListener implements FYProgressBarDialog.OnContinueCancelClick {

        final CombineUpdateService service;
        final CombineUpdateService.UpdateCallback mCallback;

        InstallClickListener(CombineUpdateService updateService, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.mCallback = callback;
        }

        @Override
        public void onCancelClicked(String s) {
            if (service.updateInfo.isIs_force_update()) {
                FYAPP.getInstance().getTopActivity().finish();
                System.exit(0);
            } else {
                service.respondNoUpdate(mCallback);
            }
        }

        @Override
        public void onContinueClicked(String s) {
            if (service.apkFile != null) {
                if (service.apkFile.exists()) {
                    if (!service.isFileValidationEnabled()) {
                        service.installIfExists(service.apkFile);
                    } else {
                        service.downloadAndVerify(service.apkFile);
                    }
                } else {
                    String source_url = service.updateInfo.getSource_url();
                    if (FYStringUtils.isEmpty(source_url)) {
                        FYBaseToast.show("\u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a");
                        return;
                    }
                    FYLog.d("\u5f00\u59cb\u8c03\u7528\u4e0b\u8f7d");
                    // The task is tagged with the same action string used in the IntentFilter
                    // below, so DownloadReceiver gets this download's progress broadcasts.
                    DownloadHelper.getInstance()
                            .addTask(source_url, service.apkFile, service.updateInfo.getFile_etag(), "download_helper_first_action")
                            .submit(FYAPP.getInstance().getTopActivity());
                    // The receiver is created and registered only once per service, so repeated
                    // clicks don't register duplicates.
                    if (service.receiver == null) {
                        service.createDownloadReceiver(service.progressDialog);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("download_helper_first_action");
                        FYAPP.getInstance().getTopActivity().registerReceiver(service.receiver, filter);
                    }
                    // The dialog switches to progress mode and hides both buttons, so the user
                    // can't cancel or continue mid-download.
                    service.progressDialog.showCancelBtn(false);
                    service.progressDialog.showSureBtn(false);
                    service.progressDialog.changeContentStr("\u66f4\u65b0\u5305\u4e0b\u8f7d\u4e2d...");
                    service.progressDialog.changeContentLeft(true);
                    service.progressDialog.showContent4(false);
                    service.progressDialog.showProgressBar(true);
                }
            }
        }

        @Override
        public void onChange(String s) {
        }
    }

    /**
     * Starts the download from the given URL unless the download database already marks the file,
     * keyed by the etag MD5, as finished. In that case it installs right away.
     */
    static class DownloadClickListener implements FYProgressBarDialog.OnContinueCancelClick {

        final CombineUpdateService service;
        final String url;
        final CombineUpdateService.UpdateCallback mCallback;

        DownloadClickListener(CombineUpdateService updateService, String downloadUrl, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.url = downloadUrl;
            this.mCallback = callback;
        }

        @Override
        public void onCancelClicked(String s) {
            if (service.updateInfo.isIs_force_update()) {
                FYAPP.getInstance().getTopActivity().finish();
                System.exit(0);
            } else {
                service.respondNoUpdate(mCallback);
            }
        }

        @Override
        public void onContinueClicked(String s) {
            // A fresh DbHolder is created on every click and stored on the service.
            service.dbHolder = new DbHolder(FYAPP.getInstance().getApplication());
            String etag = service.getEtagMd5();
            FileInfo fileInfo = service.dbHolder.getFileInfo(etag);
            // 46: 已下载完成，直接安装
            if (fileInfo != null && fileInfo.getDownloadStatus() == FileInfo.STATUS_DONE) {
                if (!service.isFileValidationEnabled()) {
                    service.installIfExists(service.apkFile);
                } else {
                    service.installApk(service.apkFile);
                }
                return;
            }
            // The empty-URL check runs only after the finished-file check, so a file that is
            // already downloaded still installs without a URL.
            if (FYStringUtils.isEmpty(url)) {
                FYBaseToast.show("\u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a");
                return;
            }
            FYLog.d("\u5f00\u59cb\u8c03\u7528\u4e0b\u8f7d");
            DownloadHelper.getInstance()
                    .addTask(url, service.apkFile, service.updateInfo.getFile_etag(), "download_helper_first_action")
                    .submit(FYAPP.getInstance().getTopActivity());
            if (service.receiver == null) {
                service.createDownloadReceiver(service.progressDialog);
                IntentFilter filter = new IntentFilter();
                filter.addAction("download_helper_first_action");
                FYAPP.getInstance().getTopActivity().registerReceiver(service.receiver, filter);
            }
            service.progressDialog.showCancelBtn(false);
            service.progressDialog.showSureBtn(false);
            service.progressDialog.changeContentStr("\u66f4\u65b0\u5305\u4e0b\u8f7d\u4e2d...");
            service.progressDialog.changeContentLeft(true);
            service.progressDialog.showContent4(false);
            service.progressDialog.showProgressBar(true);
        }

        @Override
        public void onChange(String s) {
        }
    }

    /**
     * Continue sends the user to a store update using the service's current update info. Cancel
     * follows the same forced/optional rule as the other dialogs.
     */
    static class UpdateClickListener implements FYProgressBarDialog.OnContinueCancelClick {

        final CombineUpdateService service;
        final CombineUpdateService.UpdateCallback mCallback;

        UpdateClickListener(CombineUpdateService updateService, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.mCallback = callback;
        }

        @Override
        public void onCancelClicked(String s) {
            if (service.updateInfo.isIs_force_update()) {
                FYAPP.getInstance().getTopActivity().finish();
                System.exit(0);
            } else {
                service.respondNoUpdate(mCallback);
            }
        }

        @Override
        public void onContinueClicked(String s) {
            service.openStoreUpdate(service.updateInfo);
        }

        @Override
        public void onChange(String s) {
        }
    }

    /**
     * Continue opens source_url in a VIEW intent. Any exception, such as no app to handle it,
     * falls back to source_url2.
     */
    static class BrowserClickListener implements FYProgressBarDialog.OnContinueCancelClick {

        final CombineUpdateService service;
        final CombineUpdateService.UpdateCallback mCallback;

        BrowserClickListener(CombineUpdateService updateService, CombineUpdateService.UpdateCallback callback) {
            this.service = updateService;
            this.mCallback = callback;
        }

        @Override
        public void onCancelClicked(String s) {
            if (service.updateInfo.isIs_force_update()) {
                FYAPP.getInstance().getTopActivity().finish();
                System.exit(0);
            } else {
                service.respondNoUpdate(mCallback);
            }
        }

        @Override
        public void onContinueClicked(String s) {
            LogService.init().eventId("10005")
                    .desc("\u66f4\u65b0\u4e1a\u52a1-\u524d\u5f80\u6d4f\u89c8\u5668\u4e0b\u8f7d\u66f4\u65b0").report();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(service.updateInfo.getSource_url()));
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            } catch (Exception e) {
                // 主地址打开失败时尝试备用地址
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(service.updateInfo.getSource_url2()));
                    // The fallback is first checked with resolveActivity, so an address no app can
                    // open shows a toast and doesn't throw.
                    if (intent.resolveActivity(FYAPP.getInstance().getTopActivity().getPackageManager()) != null) {
                        FYAPP.getInstance().getTopActivity().startActivity(intent);
                    } else {
                        FYBaseToast.show("\u8bf7\u66f4\u65b0\u81f3\u6700\u65b0\u7248\u672c");
                    }
                } catch (Exception e1) {
                    LogService.init().eventId("10005")
                            .desc("\u66f4\u65b0\u4e1a\u52a1-\u8df3\u8f6c\u6d4f\u89c8\u5668\u5931\u8d25,\u63d0\u793a\u524d\u5f80\u5e94\u7528\u5546\u5e97\u66f4\u65b0")
                            .report();
                    FYBaseToast.show("\u8bf7\u66f4\u65b0\u81f3\u6700\u65b0\u7248\u672c");
                }
            }
        }

        @Override
        public void onChange(String s) {
        }
    }

    /**
     * Listens for the download broadcasts. Every broadcast updates the progress dialog before the
     * status is checked, so the dialog advances even for intermediate states.
     */
    static class DownloadReceiver extends BroadcastReceiver {

        final CombineUpdateService service;
        final FYProgressBarDialog dialog;

        DownloadReceiver(CombineUpdateService updateService, FYProgressBarDialog progressDialog) {
            this.service = updateService;
            this.dialog = progressDialog;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("download_helper_first_action")) {
                    // The FileInfo travels as a Serializable extra under this key, set by the
                    // download side.
                    FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fy_core_download_extra");
                    service.updateDownloadProgress(fileInfo, dialog);
                    // 46: 下载完成, 47: 下载失败
                    if (fileInfo.getDownloadStatus() == FileInfo.STATUS_DONE) {
                        LogService.init().eventId("10005").desc("\u66f4\u65b0\u4e1a\u52a1-\u4e0b\u8f7d\u5b8c\u6210")
                                .report();
                        // A finished download installs through the same validation switch as the
                        // click listeners. The local download record is saved after the install
                        // call.
                        if (!service.isFileValidationEnabled()) {
                            service.installIfExists(service.apkFile);
                        } else {
                            service.installApk(service.apkFile);
                        }
                        service.recordLocalDownload(fileInfo);
                    } else if (fileInfo.getDownloadStatus() == FileInfo.STATUS_FAILED) {
                        if (fileInfo != null) {
                            LogService.init().eventId("10005")
                                    .desc("\u66f4\u65b0\u4e1a\u52a1-\u4e0b\u8f7d\u5931\u8d25,"
                                            + fileInfo.toString()).report();
                        }
                        // A failed download shows the network error dialog, which uses the same
                        // dialog instance.
                        service.showNetworkErrorDialog(dialog);
                    } else {
                        fileInfo.getDownloadStatus();
                    }
                }
            }
        }
    }

    /**
     * Receives the CRC of the downloaded file and decides whether to install it. The progress
     * counter is an int array so that increments from separate callbacks add up in one shared
     * slot.
     */
    static class CrcCheckListener implements FYFileCRCTask.onResponse {

        final CombineUpdateService service;
        final File file;
        final int[] progress;

        CrcCheckListener(CombineUpdateService updateService, File apkFile, int[] progressHolder) {
            this.service = updateService;
            this.file = apkFile;
            this.progress = progressHolder;
        }

        @Override
        public void onResponse(String localCrc) {
            String file_valid_uniq = service.updateInfo.getFile_valid_uniq();
            // Comparison happens only when validation is enabled, an expected value exists and the
            // file hasn't already passed. Otherwise the file is installed directly.
            if (service.updateInfo != null && service.updateInfo.getEnable_file_valid()
                    && !FYStringUtils.isEmpty(file_valid_uniq) && !service.fileValidated) {
                // On a match, fileValidated is set before installing, so later results for this
                // service skip the comparison.
                if (FYStringUtils.clearNull(localCrc).equals(file_valid_uniq)) {
                    service.fileValidated = true;
                    service.installApk(file);
                } else {
                    // On a mismatch the file is deleted, so the next attempt has to download it
                    // again, and the failure dialog and a report follow.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    service.showDownloadFailedDialog(service.progressDialog);
                    LogService.init().eventId("10005").desc("\u66f4\u65b0\u4e1a\u52a1-crc\u4e0d\u4e00\u81f4")
                            .addJsonExtra("localCRC", localCrc).report();
                }
            } else {
                service.installApk(file);
            }
        }

        @Override
        public void onUpResponse(String s) {
            // Each progress tick adds 4 to the shared counter. Starting from 0, five ticks show
            // 20.
            progress[0] += 4;
            service.updateVerifyProgress(progress[0], service.progressDialog);
        }
    }


    //callback
    public interface ResultCallback {
        void onResult(FYCombineResponse response);
    }

}
