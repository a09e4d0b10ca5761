/*
 * Builds signed request parameters for a set of account, binding, real-name and content endpoints
 * and sends them through one shared FYVolley client, returning each outcome to the caller's
 * listener. Each endpoint method follows the same path: take a fresh map from baseParam, add the
 * endpoint's own fields (phone numbers, names and identity numbers are AES-encrypted with the app
 * key), sign the whole map with that key and store the result under "sign", set GET or POST on the
 * shared client, then send. In the response callback the elapsed time and connection result go
 * into a FYPPointCSModel passed to csReport, a LogService network event records the URL, logged
 * parameters and raw response, and getResponse turns the raw result into a ServiceResponse for the
 * listener. baseParam is called once per request because it reads the timestamp, nonce, device id
 * and login union id at that moment.
 */
package com.brivania.platform.service;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.android.volley.Request;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.api.IHttpService;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.manager.FYPURLManager;
import com.brivania.platform.model.FYPPointCSModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Obtained only through getInstance, since the constructor is private. No endpoint method returns
 * a value; each one delivers its outcome only through the listener it is given, from inside the
 * FYVolley response callback.
 */
public class HttpService implements IHttpService {
    /**
     * Created lazily by getInstance. Nothing in this class clears it, so one FYVolley serves every
     * request for the life of the process.
     */
    private static HttpService instance;

    /**
     * Set again by each baseParam call and read only there, so it holds the device id sent with
     * the latest request. It is the empty string only until the first request is built.
     */
    private String deviceId = "";//设备id

    /**
     * One client is shared by every request. The HTTP method is a setting stored on this single
     * object, which is why each request method calls setHttpMethod just before request rather than
     * relying on the POST chosen at construction.
     */
    private FYVolley volley;

    /**
     * Private so that getInstance is the only way to get the service and its single FYVolley.
     */
    private HttpService() {
        volley = new FYVolley(Request.Method.POST);
    }

    /**
     * The first call constructs the service.
     */
    public static HttpService getInstance() {
        // After the first construction this test fails on every later call, so all callers share
        // one object and therefore one client.
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * Returns a new HashMap holding the eighteen fields common to all endpoints. Callers add their
     * own keys and a "sign" entry to it, so a new map per request keeps one call's fields and
     * signature out of the next. Every value is read at call time, so timestamp, nonce, network
     * type and union id can differ between two requests built a moment apart.
     */
    public Map baseParam() {
        // The length check below calls a method on this value, so getDeviceUUID has to return a
        // string; a null would throw before any request is sent.
        deviceId = FYDeviceInfo.getDeviceUUID();
        // Ids longer than 32 characters are replaced by FYMD5Utils.md5 of the id. For example, a
        // 36-character id is hashed, while a 32-character id is sent unchanged.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }

        // Read from the current login model, so a request built after a login carries that
        // account's id. fastLogin, resetGameUserLogin and revokeGameDeregistration put their own
        // union_id afterwards, and HashMap.put replaces this value.
        String unionId = FYModelManager.getInstance().getLoginModel().getUnion_id();
        // The timestamp comes from FYServerConfigManager, not from System.currentTimeMillis, so it
        // is whatever that manager holds when the request is built.
        String serverTime = FYServerConfigManager.getInstance().getServerTime();
        String randomUUID = FYStringUtils.getRandomUUID();
        // The nonce is the first eight characters of a random UUID string. substring(0, 8) needs
        // getRandomUUID to return at least eight characters, or it throws
        // StringIndexOutOfBoundsException.
        String sign_nonce = randomUUID.substring(0, 8);
        Map map = new HashMap();
        // App id and channel id are read from InitConfig on each call, so a later change to
        // InitConfig reaches the next request without any reset here.
        map.put("app_id", InitConfig.getInstance().getmAppId());
        map.put("channel_id", InitConfig.getInstance().getmChannelId());
        map.put("device_id", deviceId);
        // Fixed values: os is the string "1", and idfa and aaid are empty strings. These keys are
        // present in every request even when empty.
        map.put("os", "1");
        map.put("idfa", "");
        map.put("aaid", "");
        // The network type is looked up from the application held by FYAPP each time, so it
        // reflects the connection when the request is built, not when the service was created.
        map.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        // Device model and OS version pass through FYStringUtils.clearNull before insertion; the
        // other looked-up values are stored exactly as returned.
        map.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        map.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        // The SDK version comes from FYPlatform, so the value that platform singleton reports is
        // what every endpoint sends.
        map.put("sdk_version", FYPlatform.getInstance().version());
        map.put("timestamp", serverTime);
        // sign_type, sign_nonce and sign_version are placed before any caller signs, so they sit
        // in the map handed to FYSignUtils.sign together with the timestamp and the endpoint
        // fields.
        map.put("sign_type", "md5");
        map.put("sign_nonce", sign_nonce);
        map.put("sign_version", "1.0");
        // source, company_id and api_version are constants; changing any of them changes every
        // endpoint at once, because all request maps start here.
        map.put("source", "obdavex");
        map.put("union_id", unionId);
        map.put("company_id", "");
        map.put("api_version", "1.3");
        return map;
    }

    /**
     * 安全与配置-001配置初始化
     *
     * @param rListener
     */
    @Override
    public void getServerConfig(final HttpServiceListener rListener) {

        // Taken before the map is built, so the reported duration covers parameter building,
        // signing and the network round trip.
        final long startTime = System.currentTimeMillis();
        // The path appended to the base URL is also used as the csModel tag in the callback; the
        // two strings have to change together to keep reports matched to requests.
        final String url = FYPURLManager.getInstance().getBaseURL() + "/config/get";
        // This endpoint sends only the common fields; nothing of its own is added before signing.
        Map map = baseParam();
        // Signing runs after every parameter is in the map, and "sign" is added only afterwards,
        // so the signature is never part of its own input. Any key added after this line would be
        // sent unsigned.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);

        // GET is stored on the shared client. Because the setting stays after this call, every
        // other request method sets its own method before sending.
        volley.setHttpMethod(Request.Method.GET);
        // Built after "sign" was added, so the logged parameter string includes the signature. It
        // is declared final so the callback can use it.
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // The callback's map parameter hides the request map: inside onResponse, map is the
        // response map from FYVolley, and that is what reaches csModel, addNetCodeExtra and
        // getResponse.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                // endTime is taken before any reporting work, so the measured duration does not
                // include the tracking and logging below.
                final long endTime = System.currentTimeMillis();

                // The point model carries the path tag, both times, the connection flag and the
                // response map to csReport.
                FYPPointCSModel csModel = new FYPPointCSModel();
                csModel.setTag("/config/get");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                // setConnect receives FYVolley's transport result; the server's own status field
                // is read later, by getResponse, and never reaches this model.
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                // Duration is endTime minus startTime; a request started at 1000 ms and answered
                // at 1350 ms logs "350". The raw response text goes in under "response", and the
                // response map is added through addNetCodeExtra.
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Tracking and logging run before this conversion, so a request is recorded even
                // if the listener later throws.
                ServiceResponse response = getResponse(isSuccess, message, map);
                // The listener is called once per callback with the converted response. rListener
                // is used without a null check, so callers must supply one.
                rListener.result(response);
            }
        });
    }

    /**
     * 账号登录-001一键登录
     * @param accessToken 闪验token
     * @param rListener
     */
    @Override
    public void onShanYanLogin(String accessToken, final HttpServiceListener rListener) {
        // Taken before the carrier lookup and the signing, so both are counted in the reported
        // time.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/oneClick/login";
        // The carrier type is read from FYPShanYanManager at call time and sent next to the access
        // token.
        String mobileCarrier = FYPShanYanManager.getInstance().getTelecoSignalType();
        Map map = baseParam();
        // Both endpoint fields go in before signing, so the signature covers the token and the
        // carrier.
        map.put("access_token", accessToken);
        map.put("mobile_carrier", mobileCarrier);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        // The logged parameters include the access token as sent, because httpMap is built from
        // the complete signed map.
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST is used here and by most endpoints; only getServerConfig, getRealNameContent,
        // userCenterDetail, getContent and getTextContent set GET.
        volley.setHttpMethod(Request.Method.POST);
        // The request map passed here is the signed one; the map that arrives in onResponse is a
        // separate response map.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                // The tag matches the URL path, which keeps tracking entries tied to this
                // endpoint.
                FYPPointCSModel csModel = new FYPPointCSModel();
                csModel.setTag("/oneClick/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                // The logged method is written as the literal "POST"; it has to be kept in step
                // with the setHttpMethod call above, because the log does not read it from the
                // client.
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // A transport failure still runs all the reporting above and then comes out of
                // getResponse as status 8001.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * qq登录
     * @param accessToken qq授权token
     * @param rListener
     */
    @Override
    public void qqLogin(String accessToken, final HttpServiceListener rListener) {
        // Started before the map is built, as in every endpoint, so the logged duration includes
        // signing.
        final long startTime = System.currentTimeMillis();
        // The third-party access token is the only field this login adds to the common set.
        final String url = FYPURLManager.getInstance().getBaseURL() + "/qq/login";
        Map map = baseParam();
        map.put("access_token", accessToken);
        // The access token is in the map at this point, so it is covered by the signature.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // Sets POST again even if the previous call already did; no request relies on the method
        // left by an earlier one.
        volley.setHttpMethod(Request.Method.POST);
        // onResponse is the single place where this request's tracking, logging and listener call
        // happen.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                // Each response creates its own model, so overlapping requests do not share timing
                // objects.
                FYPPointCSModel csModel = new FYPPointCSModel();
                csModel.setTag("/qq/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                // The parameters were captured in httpMap before sending, so the log shows exactly
                // what was signed, including "sign".
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // How the body is read (status, message, data) is handled only in getResponse,
                // shared by every endpoint.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 微信登录
     * @param authorization_code 微信授权码
     * @param rListener
     */
    @Override
    public void wechatLogin(String authorization_code, final HttpServiceListener rListener) {
        // The same timing and reporting pattern as the other logins, with a different endpoint
        // field.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/wechat/login";
        Map map = baseParam();
        // The code is sent under authorization_code; wechatBind, wechatCheckBind and the three
        // douyin methods that take a code use the same key name.
        map.put("authorization_code", authorization_code);
        // Signing after the code is inserted is what makes the code part of the signed content.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST for the login; the shared client keeps it until the next request sets its own
        // method.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag string repeats the path used in the URL above.
                csModel.setTag("/wechat/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // On success the login data, if any, comes back as a JSON string under the "data"
                // value of the response; this method does not store it anywhere.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 手机号登录-获取手机验证码
     * @param mobileEncrypted 手机号（请求时AES加密）
     * @param type 短信类型
     * @param rListener
     */
    @Override
    public void vcodeSend(String mobileEncrypted, String type, final HttpServiceListener rListener) {
        // The timer starts before encryption, so AES work is counted in the reported duration.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/vcode/send";
        Map map = baseParam();
        // The number is AES-CBC encrypted here with the app key, so callers pass it unencrypted;
        // the ciphertext, not the number, is what gets signed and later logged.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        map.put("type", type);
        // The app key used for encryption just above is also the signing key.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        // Since encryption ran first, the logged parameter string holds only the encrypted number.
        final String httpMap = FYURLUtils.mapToURLParam(map);

        volley.setHttpMethod(Request.Method.POST);
        // The request carries the encrypted number and the type value unchanged from the caller.
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // Tagged by path so sending and verifying a code appear as separate entries in the
                // tracking data.
                csModel.setTag("/vcode/send");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The listener gets the ServiceResponse only; the raw body is still in it as extra
                // message when the server status is non-zero.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 手机号登录-校验手机验证码
     * @param mobileEncrypted 手机号（请求时AES加密）
     * @param type 短信类型
     * @param vcode 验证码
     * @param rListener
     */
    @Override
    public void vcodeVerify(String mobileEncrypted, String type, String vcode, final HttpServiceListener rListener) {
        // Same start-of-request timing as vcodeSend.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/vcode/verify";
        Map map = baseParam();
        // Encrypted with the same app key and the same call as in vcodeSend, before the code is
        // added.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        map.put("type", type);
        // The code goes in as plain text alongside the encrypted number, and both are covered by
        // the signature.
        map.put("vcode", vcode);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST, matching the "POST" literal written into the log below.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // Tagged with its own path, separate from the send request.
                csModel.setTag("/vcode/verify");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Any token the server returns for later calls reaches the caller through the data
                // value of this response; this class does not keep it.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 手机短信登录
     * @param mobileEncrypted 手机号（请求时AES加密）
     * @param verifyToken 验证码校验token
     * @param rListener
     */
    @Override
    public void mobileLogin(String mobileEncrypted, String verifyToken, final HttpServiceListener rListener) {
        // Timer starts before the encrypted number and token are put in.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/mobile/login";
        Map map = baseParam();
        // The number is encrypted in this method as in the code-sending calls, so callers pass it
        // unencrypted here as well.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        // verify_token is whatever the caller supplies; this method does not call vcodeVerify
        // itself.
        map.put("verify_token", verifyToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client before the request is sent.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // Tag equals the URL path.
                csModel.setTag("/mobile/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Conversion and delivery happen after reporting, as in every endpoint.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 绑定手机号
     * @param mobileEncrypted 手机号（请求时AES加密）
     * @param rToken 请求的Token
     * @param verifyToken 验证码校验token
     * @param rListener
     */
    @Override
    public void mobileBind(String mobileEncrypted, String rToken, String verifyToken, final HttpServiceListener rListener) {
        // Timer starts before encryption and signing.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/mobile/bind";
        Map map = baseParam();
        // The number to bind is encrypted with the app key before the tokens are added.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        map.put("verify_token", verifyToken);
        // All three endpoint keys are in the map before signing, so the order of these put calls
        // does not affect the result.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST, set just before request like every other call.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the path.
                csModel.setTag("/mobile/bind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The converted response is produced after the tracking entry is sent.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 重新绑定手机号
     * @param mobileEncrypted  手机号（请求时AES加密）
     * @param rToken 请求的Token
     * @param rebindVerifyToken 新手机号的验证码校验token
     * @param unbindVerifyToken 旧手机号的验证码校验token
     * @param rListener
     */
    @Override
    public void mobileReBind(String mobileEncrypted, String rToken, String rebindVerifyToken, String unbindVerifyToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/mobile/rebind";
        Map map = baseParam();
        // The new number is encrypted the same way as in mobileBind.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        // The two verify tokens go under separate keys, rebind_verify_token and
        // unbind_verify_token; swapping the arguments would send each under the wrong key without
        // any error here.
        map.put("rebind_verify_token", rebindVerifyToken);
        map.put("unbind_verify_token", unbindVerifyToken);
        // The login token is added last, but still before signing.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/mobile/rebind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The listener receives the result through the same conversion as all other
                // endpoints.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 快速登录
     * @param userName 用户名
     * @param token 登录的Token
     * @param unionId 用户平台id
     * @param rListener
     */
    @Override
    public void fastLogin(String userName, String token, String unionId, final HttpServiceListener rListener) {
        // Timer starts before the map is built; the loading dialog created later is shown after
        // this point, so its display time counts in the duration too.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/fast/login";
        Map map = baseParam();
        // username and token are the caller's values, not read from the login model.
        map.put("username", userName);
        map.put("token", token);
        // This replaces the union_id that baseParam read from the login model, because HashMap.put
        // overwrites an existing key; the signed map therefore carries the caller's id.
        map.put("union_id", unionId);
        // The overwritten union_id is in place before signing, so the signature covers the
        // caller's value.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST before the dialog is created and the request is sent.
        volley.setHttpMethod(Request.Method.POST);
        // Shown over the activity now on top, before sending. The callback dismisses it first, on
        // both success and failure.
        final LoadingDialog loadingDialog = new LoadingDialog(FYAPP.getInstance().getTopActivity());
        // Shown before request so the dialog stays visible for the whole wait; this is the only
        // endpoint here that shows UI.
        loadingDialog.show();
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                // Dismissed before the reporting work, so an exception in tracking or logging
                // cannot leave the dialog on screen.
                loadingDialog.dismiss();
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/fast/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The listener runs after the dialog is already gone, so it can open other UI
                // without the dialog in the way.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 用户实名认证
     * @param name 姓名
     * @param identityNo 身份证
     * @param token 登录的Token
     * @param rListener
     */
    @Override
    public void setCertification(String name, String identityNo, String token, final HttpServiceListener rListener) {
        // Timer starts before either field is encrypted.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/certification/player";
        Map map = baseParam();
        // The name and identity number are each encrypted with the app key; only the encrypted
        // forms reach the map, the signature and the log.
        String encrypted_name = FYAESUtil.aesCBCEncrypt(name, InitConfig.getInstance().getmAppKey());
        String encrypted_identityNo = FYAESUtil.aesCBCEncrypt(identityNo, InitConfig.getInstance().getmAppKey());
        map.put("name_encrypted", encrypted_name);
        map.put("identity_no_encrypted", encrypted_identityNo);
        // The token is sent as given, not encrypted.
        map.put("token", token);
        // Signing covers the two encrypted values and the token.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/certification/player");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The certification result returns through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * 获取实名认证内容配置
     *
     * @param rListener
     */
    @Override
    public void getRealNameContent(final HttpServiceListener rListener) {

        // Timer starts before the token is read from the login model.
        final long startTime = System.currentTimeMillis();
        // This path is also used by getContent and getTextContent; the three differ only in which
        // token and position they send.
        final String url = FYPURLManager.getInstance().getBaseURL() + "/recommendPosition/getContent";

        // Unlike getContent, the token is read from the login model and not passed in, so it is
        // that of the login current when this method runs.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        Map map = baseParam();
        map.put("token", token);
        // The position is fixed to "certification"; the other two content methods take the
        // position from the caller.
        map.put("position", "certification");
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // GET, like the other content reads; the map is handed to FYVolley the same way as for
        // POST requests.
        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag is shared with getContent and getTextContent, so tracking entries from
                // the three cannot be told apart by tag alone.
                csModel.setTag("/recommendPosition/getContent");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Content, if present, arrives as a JSON string in the response's "data" value.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });

    }

    /**
     * 用户信息详情
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void userCenterDetail(String rToken, final HttpServiceListener rListener) {

        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/user/detail";

        Map map = baseParam();
        // Only the token is added, so the detail request is identified by the token plus the
        // common fields.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // GET, one of the five read requests in this class.
        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/user/detail");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The same conversion yields the user details under "data" when the server sends a
                // non-empty data object.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });

    }

    /**
     *  验证手机号是否可用
     * @param mobileEncrypted 手机号（请求时AES加密）
     * @param rToken 登录的Token
     * @param rListener
     */

    @Override
    public void moblieCheckBind(String mobileEncrypted, String rToken, final HttpServiceListener rListener) {
        // Timer starts before encryption.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/mobile/checkBind";
        Map map = baseParam();
        // The number to check is encrypted with the app key, as in the bind and login calls.
        map.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobileEncrypted, InitConfig.getInstance().getmAppKey()));
        // The login token is sent as given.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST, even though this only checks, matching the "POST" written into the log.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {

                final long endTime = System.currentTimeMillis();

                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path, not the method name.
                csModel.setTag("/mobile/checkBind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Whether the number can be used is whatever the server returns in status, message
                // or data; this method does not interpret it.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     *  绑定微信
     * @param authorizationCode 微信授权码
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void wechatBind(String authorizationCode, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/wechat/bind";
        Map map = baseParam();
        // Same authorization_code key as wechatLogin, plus the login token below.
        map.put("authorization_code", authorizationCode);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        // The signature now covers both the code and the token.
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/wechat/bind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The bind result reaches the listener after tracking and logging.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 验证微信是否可用
     * @param authorizationCode 微信授权码
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void wechatCheckBind(String authorizationCode, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/wechat/checkBind";
        Map map = baseParam();
        // Same fields as wechatBind; only the path differs.
        map.put("authorization_code", authorizationCode);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/wechat/checkBind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The check result is returned without any extra handling in this class.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);


            }
        });
    }

    /**
     * 绑定qq
     * @param accessToken qq授权的token
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void qqBind(String accessToken, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/qq/bind";
        Map map = baseParam();
        // Uses access_token, like qqLogin, with the login token added below.
        map.put("access_token", accessToken);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        // The signature covers both tokens.
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/qq/bind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The bind result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 验证qq是否可用
     * @param accessToken qq授权的token
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void qqCheckBind(String accessToken, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/qq/checkBind";
        Map map = baseParam();
        // Same fields as qqBind; only the path differs.
        map.put("access_token", accessToken);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/qq/checkBind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The check result is handed on unchanged after conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Douyin登录
     * @param authCode douyin授权码
     * @param rListener
     */
    public void douyinLogin(String authCode, final HttpServiceListener rListener) {
        // Unlike most endpoint methods here, this one carries no @Override; otherwise it follows
        // the same steps.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/douyin/login";
        Map map = baseParam();
        // The douyin code uses the same authorization_code key as the wechat calls.
        map.put("authorization_code", authCode);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/douyin/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The login result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });

    }

    /**
     * Douyin绑定
     * @param authCode douyin授权码
     * @param rToken 登录的Token
     * @param rListener
     */
    public void douyinBind(String authCode, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/douyin/bind";
        Map map = baseParam();
        // Same code key as douyinLogin, plus the login token.
        map.put("authorization_code", authCode);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/douyin/bind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The bind result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Douyin检测是否绑定
     * @param authCode douyin授权码
     * @param rToken 登录的Token
     * @param rListener
     */
    public void douyinCheckBind(String authCode, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/douyin/checkBind";
        Map map = baseParam();
        // Same fields as douyinBind; only the path differs.
        map.put("authorization_code", authCode);
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/douyin/checkBind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The check result is handed on after conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Douyin解绑
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void douyinUnbind(String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/douyin/unbind";
        Map map = baseParam();
        // Unbinding sends only the login token; no third-party credential is needed.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/douyin/unbind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The unbind result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });

    }

    /**
     * 解绑微信
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void wechatUnbind(String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/wechat/unbind";
        Map map = baseParam();
        // Only the token, as with the other unbind calls.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {

                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/wechat/unbind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The unbind result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 解绑qq
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void qqUnbind(String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/qq/unbind";

        Map map = baseParam();
        // Only the token is added.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/qq/unbind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The unbind result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 重置游戏用户登录
     * @param unionId 用户平台id
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void resetGameUserLogin(String unionId, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/user/resetGameUserLogin";
        Map map = baseParam();
        map.put("token", rToken);
        // As in fastLogin, this replaces baseParam's union_id with the caller's value before
        // signing.
        map.put("union_id", unionId);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/user/resetGameUserLogin");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();

                // The reset result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     *  获取公告内容配置
     * @param position 公告的位置标识
     * @param rToken 登录后的token
     * @param rListener
     */
    @Override
    public void getContent(String position, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/recommendPosition/getContent";
        Map map = baseParam();
        map.put("token", rToken);
        // The caller chooses the position, which is what sets this apart from getRealNameContent,
        // where the position is fixed.
        map.put("position", position);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // GET, as with the other reads of this path.
        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag is the shared content path, the same as in the two other content
                // methods.
                csModel.setTag("/recommendPosition/getContent");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Content, if present, is a JSON string under "data".
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     *  恢复游戏注销
     * @param unionId 用户平台id
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void revokeGameDeregistration(String unionId, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/user/revokeGameDeregistration";

        Map map = baseParam();
        map.put("token", rToken);
        // The caller's union_id overwrites the one from the login model, as in resetGameUserLogin.
        map.put("union_id", unionId);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/user/revokeGameDeregistration");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 游戏sdk游戏内用户反馈冻结状态
     * @param token 登录的Token
     * @param status 冻结状态
     * @param rListener
     */
    @Override
    public void userFreeze(String token, String status, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/user/freeze";

        Map map = baseParam();
        map.put("token", token);
        // status is sent as the caller's string with no checking here, so any value reaches the
        // server as given.
        map.put("status", status);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/user/freeze");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The server's reply comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Taptap登录
     * @param accessToken taptap分配的用户凭证
     * @param macKey taptap分配的密钥字符串
     * @param rListener
     */
    @Override
    public void taptapLogin(String accessToken, String macKey, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/taptap/login";
        Map map = baseParam();
        map.put("access_token", accessToken);
        // The mac_key travels in the request map, so it is signed and also appears in the logged
        // parameter string.
        map.put("mac_key", macKey);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/taptap/login");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The login result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Taptab验证是否能绑定
     * @param accessToken taptap分配的用户凭证
     * @param macKey taptap分配的密钥字符串
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void taptapCheckBind(String accessToken, String macKey, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/taptap/checkBind";

        Map map = baseParam();
        map.put("access_token", accessToken);
        map.put("mac_key", macKey);
        // Same two credentials as taptapLogin plus the login token.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/taptap/checkBind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The check result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Taptab绑定
     * @param accessToken taptap分配的用户凭证
     * @param macKey taptap分配的密钥字符串
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void taptapBind(String accessToken, String macKey, String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/taptap/bind";

        Map map = baseParam();
        map.put("access_token", accessToken);
        map.put("mac_key", macKey);
        // Same fields as taptapCheckBind; only the path differs.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/taptap/bind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();

                // The bind result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * Taptap解绑
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void taptapUnBind(String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/taptap/unbind";

        Map map = baseParam();
        // Only the token, like the other unbind calls.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/taptap/unbind");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);

                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The unbind result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 退出登录
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void logout(String rToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/user/logout";
        Map map = baseParam();
        // The token to end is passed in; this method clears no local login state, and any such
        // step is left to the listener.
        map.put("token", rToken);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/user/logout");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The logout result reaches the listener after reporting.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 提交监护人信息
     * @param name 真实姓名
     * @param identityNo 身份证号码
     * @param rToken 登录的Token
     * @param rListener
     */
    @Override
    public void certificationGuardian(String name, String identityNo, String rToken, final HttpServiceListener rListener) {
        // Timer starts before encryption.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/certification/guardian";
        // Here both fields are encrypted before baseParam runs, the reverse of setCertification;
        // the order does not change the map, because baseParam does not use these values.
        String encrypted_name = FYAESUtil.aesCBCEncrypt(name, InitConfig.getInstance().getmAppKey());
        String encrypted_identityNo = FYAESUtil.aesCBCEncrypt(identityNo, InitConfig.getInstance().getmAppKey());

        Map map = baseParam();
        map.put("name_encrypted", encrypted_name);
        map.put("identity_no_encrypted", encrypted_identityNo);
        // The login token is added next to the two encrypted values.
        map.put("token", rToken);
        // The signature covers both encrypted guardian fields and the token.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);

        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {

                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/certification/guardian");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Any token the server returns for the guardian appears in the "data" value of the
                // response.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });
    }

    /**
     * 提交认证信息
     * @param rToken 登录的Token
     * @param playerToken  用户身份验证返回的token
     * @param guardianToken 监护人身份验证返回的token
     * @param rListener
     */
    @Override
    public void certificationSubmit(String rToken, String playerToken, String guardianToken, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/certification/submit";

        Map map = baseParam();
        map.put("token", rToken);
        // The player and guardian tokens go under separate keys; swapping the arguments would send
        // each under the wrong key.
        map.put("player_token", playerToken);
        map.put("guardian_token", guardianToken);
        // All three tokens are signed together.
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // POST on the shared client.
        volley.setHttpMethod(Request.Method.POST);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {

                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag matches the URL path.
                csModel.setTag("/certification/submit");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // The submit result comes through the standard conversion.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);
            }
        });

    }

    /**
     * 获取内容配置
     * @param position 公告的位置标识
     * @param rListener
     */
    @Override
    public void getTextContent(String position, final HttpServiceListener rListener) {
        // Timer starts before the map is built.
        final long startTime = System.currentTimeMillis();
        final String url = FYPURLManager.getInstance().getBaseURL() + "/recommendPosition/getContent";
        Map map = baseParam();
        // No token is added, unlike getContent and getRealNameContent, which are the other two
        // calls to this path.
        map.put("position", position);
        String sign = FYSignUtils.sign(map, InitConfig.getInstance().getmAppKey());
        map.put("sign", sign);
        final String httpMap = FYURLUtils.mapToURLParam(map);
        // GET on the shared client.
        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, map, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String message, Map map) {
                final long endTime = System.currentTimeMillis();
                FYPPointCSModel csModel = new FYPPointCSModel();
                // The tag is the shared content path, so these entries look the same as those of
                // the other two content calls.
                csModel.setTag("/recommendPosition/getContent");
                csModel.setStartTime(startTime);
                csModel.setEndTime(endTime);
                csModel.setConnect(isSuccess);
                csModel.setMap(map);
                csReport(csModel);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", httpMap)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(map)
                        .addJsonExtra("response", message)
                        .netWorkReport();
                // Content, if present, arrives under "data" as a JSON string.
                ServiceResponse response = getResponse(isSuccess, message, map);
                rListener.result(response);

            }
        });
    }

    /**
     * Maps FYVolley's raw outcome to a ServiceResponse by checking, in order, transport failure,
     * empty body, unreadable body, and then the server's status field. The first three all give
     * status 8001; after that the status comes from the JSON.
     */
    public ServiceResponse getResponse(boolean isSuccess, String message, Map map) {
        ServiceResponse response = new ServiceResponse();
        // Built from the response map on every call, but read only by the first two failure
        // branches, which take their message from its data value.
        FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);

        // A transport failure takes priority over any body: the result is status 8001 even if
        // message holds text.
        if (!isSuccess) {
            response.setStatus(8001);
            response.setMessage(errorResponse.getDataValue());
            return response;
        }
        // 请求完成，但是返回数据有问题
        if (FYStringUtils.isEmpty(message)) {
            response.setStatus(8001);
            response.setMessage(errorResponse.getDataValue());
            return response;
        }

        // The body is parsed once; the checks below treat a null result and an object with no keys
        // as the same unreadable case.
        final JSONObject jsonData = FYJSONUtils.jsonToJSONObject(message);

        // Unlike the two earlier failures, message and extra message both hold the raw body text
        // here; a body of plain text for which jsonToJSONObject returns null becomes status 8001
        // carrying that text.
        if (jsonData == null || jsonData.length() == 0) {
            response.setStatus(8001);
            response.setMessage(String.valueOf(message));
            response.setExtraMessage(String.valueOf(message));
            return response;
        }

        // A missing status key gives -1, which is non-zero and so goes to the else branch with
        // status -1.
        int status = jsonData.optInt("status", -1);
        // Zero is the only status handled as success.
        if (status == 0) {
            // optJSONObject returns null when data is missing, is JSON null, or is not an object
            // (for example an array), so those cases join the empty-object case below.
            JSONObject jsData = jsonData.optJSONObject("data");
            // Status 0 without usable data still counts as success but carries the server's
            // message and the raw body in place of a data value; {"status":0,"data":{}} gives
            // status 0 and the JSON message, or "" when there is none.
            if (jsData == null || jsData.length() == 0) {
                response.setStatus(status);
                response.setMessage(jsonData.optString("message", ""));
                response.setExtraMessage(String.valueOf(message));
                return response;
            }
            // With data present, the object is stored back as a string under "data", and message
            // and extra message are left unset on this path; {"status":0,"data":{"a":1}} stores
            // {"a":1}.
            response.setStatus(0);
            response.setDataValue("data", jsData.toString());

        } else {
            // For 3110617 only the status is set; no data is copied even if the body has some.
            if (status == 3110617) {
                response.setStatus(3110617);
            } else if (status == 3101611){
                JSONObject jsData = jsonData.optJSONObject("data");
                if(jsData != null){
                    response.setDataValue("data", jsData.toString());
                }
                response.setStatus(status);
            } else {
                // Any other non-zero status, including the -1 default, is passed through
                // unchanged.
                response.setStatus(status);
            }
            // Every non-zero branch ends here: the raw body becomes the extra message and the JSON
            // message becomes the message, or "" when absent; {"status":5,"message":"x"} gives
            // status 5 and message "x".
            response.setExtraMessage(message);
            response.setMessage(jsonData.optString("message", ""));
        }
        return response;
    }

    /**
     * Every endpoint callback sends its timing model through here before logging, so all request
     * tracking goes to the FYPPointReport instance from this one place.
     */
    private void csReport(FYPPointCSModel csModel) {
        FYPPointReport.getInstance().httpServiceTrack(csModel);
    }

}
