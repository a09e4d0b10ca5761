/*
 * Builds, signs and sends the SDK's account, binding, config, payment and login requests to the
 * base URL held by ApiHost, and reports each request that is sent before passing its result to the
 * caller. Every request starts from buildCommonParams, adds its own fields, and then puts "sign"
 * last. The sign is computed with FYCoreConfigManager's FY_GAME_APPKEY for the bind, unbind,
 * logout and user-detail calls, and with AppConfig's app key for the others. All calls share the
 * single FYVolley in the singleton, so each one sets its HTTP method just before sending. When a
 * response arrives, a wrapping callback measures the elapsed time and sends an event "2001" report
 * with the parameters, where any token or password value is replaced by "***", and the response.
 * Only after that does it call the caller's callback with the same three values.
 */
package sdk.net.account;

import android.os.Handler;
import android.os.Looper;

import sdk.net.data.AppConfig;
import sdk.net.data.PayOrder;
import sdk.net.data.SessionManager;
import sdk.net.env.ApiHost;
import sdk.net.store.ConfigStore;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYURLUtils;
import com.android.volley.Request;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only one instance exists, and it is reached through getInstance because the constructor is
 * private. All of its request methods are fire-and-forget: each returns as soon as the request is
 * handed to FYVolley, and results arrive only through the callback passed in.
 */
public class AccountApi {
    private static AccountApi instance;
    /**
     * One sender is shared by every request method. Its HTTP method is state that outlives a call,
     * so any new request method must call setHttpMethod before request; otherwise it would send
     * with whatever method the previous call left, for example GET after getConfig.
     */
    private FYVolley volley;

    private AccountApi(){
        // The sender starts as POST, but no request method relies on this default, because each
        // sets the method itself before sending.
        volley = new FYVolley(Request.Method.POST);
    }

    /**
     * The instance is created lazily on the first call, and the same object is returned on every
     * later call.
     */
    public static AccountApi getInstance(){
        if (instance == null){
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Returns a new mutable HashMap on each call. Callers can add their own fields and the sign
     * without touching the map of any other request, including one still in flight whose callback
     * reads its own map later.
     */
    public Map buildCommonParams(){
        String deviceId = FYDeviceInfo.getDeviceUUID();
        // Device ids longer than 32 characters are replaced by FYMD5Utils.md5 of the id, and
        // shorter or equal ones are sent unchanged. For example, an id of 36 characters is hashed,
        // while one of exactly 32 is not. The id must not be null, because length() is called on
        // it directly.
        if(deviceId.length()>32){
            deviceId = FYMD5Utils.md5(deviceId);
        }
        Map map = new HashMap();
        map.put("app_id", AppConfig.getInstance().getAppId());
        map.put("channel_id", AppConfig.getInstance().getChannelId());
        map.put("device_id", deviceId);
        map.put("os", "1");
        map.put("sdk_version", "3.3.73");
        // login, register, fastLogin and pay put "sign_type" again with the same "md5" value,
        // which leaves the map unchanged. A change to the value here would therefore be overridden
        // for those four calls.
        map.put("sign_type", "md5");
        return map;
    }

    /**
     * Builds the parameter string for reports from a copy, so the map that was sent and signed
     * keeps its real values. A key is masked only if it is present, so no "token" or "password"
     * entry is added when absent. For example, {app_id=7, token=abc} is reported with token=***
     * and app_id=7 unchanged.
     */
    private static String reportParamString(Map params){
        Map reportParams = new HashMap(params);
        if (reportParams.containsKey("token")) {
            reportParams.put("token", "***");
        }
        if (reportParams.containsKey("password")) {
            reportParams.put("password", "***");
        }
        return FYURLUtils.mapToURLParam(reportParams);
    }

    /**
     * Sends the common fields plus the session token to /facebook/bind, signed with
     * FY_GAME_APPKEY. The result reaches the caller only through callback, after the report.
     */
    public void bindFacebook(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/facebook/bind";
        Map params = buildCommonParams();
        // The token is read from SessionManager when this method runs, so a token that changes
        // after the call does not affect a request that is already built.
        params.put("token", SessionManager.getInstance().getToken());
        // The sign is computed from the map as it stands at this line. Every field that must be
        // signed therefore has to be put before it; a field added afterwards would be sent but not
        // covered.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        // The sender is shared, so the method is set here even though the constructor already
        // chose POST. A preceding GET call would otherwise leave this request as GET.
        volley.setHttpMethod(Request.Method.POST);
        // The start time is taken before the request is queued, so the reported duration includes
        // queueing and network time. For example, a start of 1000 and an end of 1250 are reported
        // as duration "250".
        final long startTime = System.currentTimeMillis();
        // The anonymous callback captures url, params and startTime. The report therefore
        // describes exactly the map that was sent, including its sign.
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // The token in the captured map is masked only in this copy for the report. The
                // request has already gone out with the real value.
                String paramsStr = reportParamString(params);

                // Every request in this class uses the same event id, so reports are told apart by
                // desc, which is set to the full URL, and by the method extra. addNetCodeExtra and
                // addJsonExtra take the raw headers and response exactly as FYVolley delivered
                // them.
                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                // The caller's callback runs only after netWorkReport returns, and with the
                // unchanged success flag, response and headers. A failed request is therefore
                // reported as well as passed on.
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Same flow as bindFacebook, but sent to /google/bind. The bind and unbind methods share no
     * helper, so a change to signing or reporting must be repeated in each of them.
     */
    public void bindGoogle(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/google/bind";
        Map params = buildCommonParams();
        // As in the other bind calls, the token is the only request-specific field. The server
        // receives no account data beyond the common fields and this token.
        params.put("token", SessionManager.getInstance().getToken());
        // FY_GAME_APPKEY is read from FYCoreConfigManager on every call, so it must already be set
        // when any bind runs.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends the session token to /mobile/bind, signed with FY_GAME_APPKEY. No phone number or code
     * is placed in the map here.
     */
    public void bindMobile(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/mobile/bind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // The sign stays visible in the report because reportParamString masks only the
                // token and password keys.
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Same flow as the other bind calls, sent to /qq/bind. The result is handed on unparsed, so
     * callers must read any outcome from the response string themselves.
     */
    public void bindQq(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/qq/bind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        // POST is required here. If the sender were left on GET from a previous call, the signed
        // fields would still be sent, but with the wrong method.
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Same flow as the other bind calls, sent to /taptap/bind, with the token from SessionManager
     * and FY_GAME_APPKEY for signing.
     */
    public void bindTaptap(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/taptap/bind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /wechat/bind. The base URL is read from ApiHost on every call, so a host change
     * applies to the next request, not to one already sent.
     */
    public void bindWechat(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/wechat/bind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Asks /recommendPosition/getContent for one position by GET. It sends no token and is signed
     * with AppConfig's app key rather than FY_GAME_APPKEY.
     */
    public void getRecommendContent(String position, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/recommendPosition/getContent";
        Map params = buildCommonParams();
        // The position is put before signing, so it is covered by the sign.
        params.put("position", position);
        params.put("sign", FYSignUtils.sign(params, AppConfig.getInstance().getAppKey()));
        // This is one of two GET calls in the class, together with getConfig. It leaves the shared
        // sender on GET, and the next call resets it.
        volley.setHttpMethod(Request.Method.GET);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // The map holds neither a token nor a password, so it is reported as it is,
                // without going through reportParamString.
                String paramsStr = FYURLUtils.mapToURLParam(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends the token given by the caller, not the one held in SessionManager, together with the user
     * id. The signature uses FY_GAME_APPKEY.
     */
    public void logout(String userId, String token, final FYVolley.FYVolleyResponse callback){
        // The token is the caller's argument rather than the session token. reportParamString
        // still masks it, because it is stored under the "token" key.
        String url = ApiHost.getInstance().getBaseUrl() + "/user/logout";
        Map params = buildCommonParams();
        params.put("user_id", userId);
        params.put("token", token);
        // user_id and token are both put before this line, so both are covered by the
        // FY_GAME_APPKEY sign.
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                // This report is tagged with chain "login", as are fastLogin, login and register.
                // Other calls carry no chain tag.
                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .chain("login")
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends the order id, amount and notify URL from PayOrder, together with the session token, to
     * /order/pay. The request is signed with AppConfig's app key rather than FY_GAME_APPKEY.
     */
    public void pay(PayOrder order, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/order/pay";
        Map params = buildCommonParams();//公共参数
        params.put("order_id", order.getOrderId());
        params.put("pay_amount", order.getPayAmount());
        params.put("sign_type", "md5");
        params.put("token", SessionManager.getInstance().getToken());

        // The notify URL is taken from the order as it is and placed in the map, so it is covered
        // by the sign like the other fields.
        params.put("notify_url", order.getNotifyUrl());//回调地址
        params.put("sandbox", "1");
        // The sign covers every field put above, including sandbox. A field added to the order
        // request has to be placed before this line.
        params.put("sign", FYSignUtils.sign(params, AppConfig.getInstance().getAppKey()));

        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // Order id, amount and notify URL appear in the report unmasked. Only the token is
                // hidden.
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /facebook/unbind. Apart from the path, it sends the same token and sign as
     * bindFacebook.
     */
    public void unbindFacebook(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/facebook/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // As in the bind calls, the report masks the session token but keeps the sign.
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /google/unbind with the session token, signed with FY_GAME_APPKEY. The outcome is
     * reported and then passed to callback unparsed.
     */
    public void unbindGoogle(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/google/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /mobile/unbind. Like bindMobile, it sends only the common fields and the token.
     */
    public void unbindMobile(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/mobile/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /qq/unbind. The token is read at call time, so an unbind built after a logout
     * carries whatever token SessionManager holds at that moment.
     */
    public void unbindQq(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/qq/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /taptap/unbind, following the same build, sign, send and report order as the other
     * unbind calls.
     */
    public void unbindTaptap(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/taptap/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends to /wechat/unbind. This is the last of the twelve bind and unbind methods that share
     * the session token and FY_GAME_APPKEY signing.
     */
    public void unbindWechat(String uniqueAppId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/wechat/unbind";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Fetches /user/config by GET with only the common fields and a sign. It needs no session and
     * no arguments beyond the callback.
     */
    public void getConfig(final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/user/config";
        Map params = buildCommonParams();
        // It is signed with AppConfig's app key, which must therefore be set before this runs.
        params.put("sign", FYSignUtils.sign(params,  AppConfig.getInstance().getAppKey()));
        volley.setHttpMethod(Request.Method.GET);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // Only the common fields and the sign are in the map, so they are reported
                // unmasked.
                String paramsStr = FYURLUtils.mapToURLParam(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * Sends the session token to /user/detail by POST, signed with FY_GAME_APPKEY. The map holds
     * only the common fields, the token and the sign.
     */
    public void getUserDetail(String userId, final FYVolley.FYVolleyResponse callback){
        String url = ApiHost.getInstance().getBaseUrl() + "/user/detail";
        Map params = buildCommonParams();
        params.put("token", SessionManager.getInstance().getToken());
        params.put("sign", FYSignUtils.sign(params, FYCoreConfigManager.getInstance().FY_GAME_APPKEY));
        volley.setHttpMethod(Request.Method.POST);
        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                String paramsStr = reportParamString(params);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .netWorkReport();
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * 快速登录
     * @param callback
     */
    public void fastLogin(final FYVolley.FYVolleyResponse callback) {
        // The saved login info is read from ConfigStore on each call. Whatever string it returns
        // is passed to the JSON parser before any request is built.
        String loginInfo = ConfigStore.getInstance().getLoginInfo();
        // If the stored value does not yield a JSON object, nothing is sent and the callback is
        // answered on the main thread as a failed request.
        JSONObject loginJson = FYJSONUtils.jsonToJSONObject(loginInfo);
        if(loginJson != null){
            // org.json's optString returns an empty string when the key is missing, so a stored
            // object without a token still sends a request, with an empty token.
            String token = loginJson.optString("token");
            // the token itself is a secret and is not written to the log
            FYLog.d("token:" + (token.isEmpty() ? "" : "***"));
            String url = ApiHost.getInstance().getBaseUrl() + "/user/fastLogin";
            Map params = buildCommonParams();
            params.put("token", token);
            params.put("sign_type", "md5");
            // Both the token and sign_type are placed before signing, and the sign is made with
            // AppConfig's app key.
            params.put("sign", FYSignUtils.sign(params, AppConfig.getInstance().getAppKey()));
            volley.setHttpMethod(Request.Method.POST);

            final long startTime = System.currentTimeMillis();
            volley.request(url, params, new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String response, Map headers) {
                    long endTime = System.currentTimeMillis();
                    // reportParamString hides the stored token in the report. The request itself
                    // carried the real value.
                    String paramsStr = reportParamString(params);

                    FYCLogService.init().eventId("2001")
                            .desc(url)
                            .addExtra("params", paramsStr)
                            .addExtra("method", "POST")
                            .addExtra("isSuccess", String.valueOf(isSuccess))
                            .addExtra("startTime", String.valueOf(startTime))
                            .addExtra("endTime", String.valueOf(endTime))
                            .addExtra("duration", String.valueOf(endTime - startTime))
                            .addNetCodeExtra(headers)
                            .chain("login")
                            .addJsonExtra("response", response)
                            .netWorkReport();
                    callback.onResponse(isSuccess, response, headers);
                }
            });
        } else {
            // Posting to the main looper makes the failure arrive after fastLogin has returned, on
            // the main thread, rather than during the call. Callers therefore see a result
            // asynchronously on both paths.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The failure carries an empty response and a fresh empty header map rather
                    // than null headers. Code reading headers on this path finds no entries.
                    callback.onResponse(false, "", new HashMap());
                }
            });
        }

    }

    /**
     * 用户登录
     * @param username 账号
     * @param password 密码
     * @param callback 响应回调
     */
    public void login(String username, String password, final FYVolley.FYVolleyResponse callback){
        // Sends the username and password to /user/login, signed with AppConfig's app key. No
        // token is sent, because none is needed before login.
        String url = ApiHost.getInstance().getBaseUrl() + "/user/login";
        Map params = buildCommonParams();
        params.put("username", username);//用户名
        params.put("password", password);//密码
        params.put("sign_type", "md5");
        // Username and password are both placed before signing, so the sign covers the password as
        // well.
        params.put("sign", FYSignUtils.sign(params, AppConfig.getInstance().getAppKey()));
        volley.setHttpMethod(Request.Method.POST);

        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // the password is masked in the reported parameters
                Map reportParams = new HashMap(params);
                // The "password" key is always present here, so this put replaces the real value
                // in the copy. The map that was sent keeps the real password.
                reportParams.put("password", "***");
                String paramsStr = FYURLUtils.mapToURLParam(reportParams);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .chain("login")
                        .netWorkReport();
                // The raw response is passed on without being parsed. Storing any token from it is
                // left to the caller.
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }

    /**
     * 用户注册
     * @param username 账号
     * @param password 密码
     * @param callback 响应回调
     */
    public void register(String username, String password, final FYVolley.FYVolleyResponse callback){
        // Sends the username and password to /user/regist, signed with AppConfig's app key, by
        // POST. The request fields and signing match login.
        String url = ApiHost.getInstance().getBaseUrl() + "/user/regist";
        Map params = buildCommonParams();
        params.put("username", username);//用户名
        params.put("password", password);//密码
        params.put("sign_type", "md5");
        // As in login, the password is in the map when the sign is computed, so it is covered by
        // the signature.
        params.put("sign", FYSignUtils.sign(params, AppConfig.getInstance().getAppKey()));
        volley.setHttpMethod(Request.Method.POST);

        final long startTime = System.currentTimeMillis();
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map headers) {
                long endTime = System.currentTimeMillis();
                // the password is masked in the reported parameters
                Map reportParams = new HashMap(params);
                // Only the report copy is masked. The username stays visible in the report, and
                // the token key is absent from this request.
                reportParams.put("password", "***");
                String paramsStr = FYURLUtils.mapToURLParam(reportParams);

                FYCLogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "POST")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(startTime))
                        .addExtra("endTime", String.valueOf(endTime))
                        .addExtra("duration", String.valueOf(endTime - startTime))
                        .addNetCodeExtra(headers)
                        .addJsonExtra("response", response)
                        .chain("login")
                        .netWorkReport();
                // Register reports are tagged with chain "login" like login, and then the
                // unchanged result is handed to the caller.
                callback.onResponse(isSuccess, response, headers);
            }
        });
    }
}
