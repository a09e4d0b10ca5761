/*
 * Wraps the one-key login SDK: it initializes it and pre-fetches the phone number and protocol
 * details, opens the login authorization page, and maps the carrier type to short codes.
 * initShanYanManager must run first. Its init callback chains a getPhoneInfo call only on code
 * 1022, and only a 1022 there stores the number, protocol name and URL in this object and sets the
 * shared ShanYan status flag to true. Any other code sets the flag false and reports a failure
 * event. Both callbacks are asynchronous, so the getters only see values once they have completed.
 */
package com.brivania.platform.manager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.service.LogService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：闪验相关 Manager
 */
public class FYPShanYanManager {
    //移动
    public static final String FYP_AUTH_TELECO_TYPE_CMCC = "CM";
    //电信
    public static final String FYP_AUTH_TELECO_TYPE_CTCC = "CT";
    //联通
    public static final String FYP_AUTH_TELECO_TYPE_CUCC = "CU";

    /**
     * Created lazily in getInstance. The number and protocol fields below are written by the
     * getPhoneInfo callback and read back through the getters.
     */
    private static FYPShanYanManager instance;
    private String number;
    private String protocolName;

    private String protocolUrl;

    private FYPShanYanManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FYPShanYanManager getInstance() {
        if (instance == null) {
            instance = new FYPShanYanManager();
        }
        return instance;
    }

    /**
     * 功能描述：初始化闪验
     *
     * @param appId
     * @return void
     */
    public void initShanYanManager(final String appId) {
        // Reports the init attempt with the app id before any SDK call. The empty-string prefix
        // turns a null appId into the text null instead of throwing.
        LogService.init()
                .eventId("40004")
                .desc("三方登录业务-闪验初始化")
                .addExtra("shanyanappId", "" + appId)
                .report();
        // The pre-login timeout of 6 is set before init, so it is already in place when the
        // chained getPhoneInfo request runs.
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(6);

        // init answers asynchronously through getInitStatus, so this method returns before the
        // status flag or any field has been set.
        OneKeyLoginManager.getInstance()
                .init(FYAPP.getInstance().getApplication(), appId, new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        FYLog.d("code:" + code + "result" + result);
                        // 1022 is the only init code that continues. getPhoneInfo is issued from
                        // inside this callback, so it never starts before init has reported.
                        if (code == 1022) {
                            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                @Override
                                public void getPhoneInfoStatus(int code, String result) {
                                    // Again only 1022 counts as success. The status flag is set
                                    // true here, before the result string is parsed.
                                    if (code == 1022) {
                                        FYLog.d("code:" + code + "result" + result);
                                        FYStatusManager.getInstance().setInitShanYanStatus(true);
                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject(result);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // optString returns an empty string for a missing key, so
                                        // an absent field is stored as empty rather than null.
                                        String phoneNum = json.optString("number");
                                        String protocolName = json.optString("protocolName");
                                        String protocolUrl = json.optString("protocolUrl");
                                        setNumber(phoneNum);
                                        setProtocolName(protocolName);
                                        setProtocolUrl(protocolUrl);
                                    } else {
                                        // A getPhoneInfo failure is reported under the same event
                                        // id 40004 as the init attempt, with the code and raw
                                        // result, and then the flag is cleared.
                                        LogService.init()
                                                .eventId("40004")
                                                .desc("三方登录业务-闪验初始化失败")
                                                .addExtra("code", "" + code)
                                                .addJsonExtra("result", "" + result)
                                                .report();
                                        FYStatusManager.getInstance().setInitShanYanStatus(false);
                                    }
                                }
                            });
                        } else {
                            // An init failure marks ShanYan as unavailable and reports the code
                            // and raw result. getPhoneInfo is never attempted on this path.
                            FYStatusManager.getInstance().setInitShanYanStatus(false);
                            LogService.init()
                                    .eventId("40004")
                                    .desc("三方登录业务-闪验初始化失败")
                                    .addExtra("code", "" + code)
                                    .addJsonExtra("result", "" + result)
                                    .report();
                        }
                    }
                });
    }

    /**
     * 功能描述：闪验登录，调起登录授权页
     *
     * @param loginCallback
     * @return void
     */
    public void loginAction(final ShanYanLoginCallback loginCallback) {
        // The login_start event is tracked before the authorization page is requested, so it is
        // recorded whatever the login outcome.
        report5004EventId();
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int code, final String result) {
                // Passes the SDK's code and result unchanged to oneKeyLoginStatus, the only
                // callback method this listener calls.
                loginCallback.oneKeyLoginStatus(code, result);
            }
        });
    }

    /**
     * 功能描述：上报闪验事件 eventId: 5004
     */
    private void report5004EventId () {
        // Builds the properties from a single-entry map, which gives the string {"mode":"0"}, and
        // tracks it as event 5004 named login_start.
        FYPPointReportModel eventModel = new FYPPointReportModel();
        HashMap<String,String> propertisMap = new HashMap<>();
        propertisMap.put("mode","0");
        JSONObject propertiesObj = new JSONObject(propertisMap);
        String properties = propertiesObj.toString();
        eventModel.setEventId("5004");
        eventModel.setEventName("login_start");
        eventModel.setProperties(properties);
        FYPPointReport.getInstance().track(eventModel);
    }

    /**
     * 功能描述：获取闪验运营商
     *
     * @return String
     */
    public String getTelecoSignalType() {
        // Maps the SDK's four-letter operator names to the two-letter constants above, e.g. CMCC
        // becomes CM and CUCC becomes CU. Any other value, null included, is returned through
        // clearNull without mapping.
        String operator = OneKeyLoginManager.getInstance().getOperatorType(FYAPP.getInstance().getApplication());
        if ("CTCC".equals(operator)) {
            return FYP_AUTH_TELECO_TYPE_CTCC;
        } else if ("CMCC".equals(operator)) {
            return FYP_AUTH_TELECO_TYPE_CMCC;
        } else if ("CUCC".equals(operator)) {
            return FYP_AUTH_TELECO_TYPE_CUCC;
        } else {
            return FYStringUtils.clearNull(operator);
        }
    }

    /**
     * 功能描述：获取闪验 number
     *
     * @return String
     */
    public String getNumber() {
        // Only holds a value after a successful getPhoneInfo callback has called setNumber. Before
        // that the stored field is null and goes through clearNull.
        return FYStringUtils.clearNull(number);
    }

    /**
     * 功能描述：设置闪验 number
     *
     * @param number
     *
     * @return void
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 功能描述：获取闪验协议名称
     * @return String
     */
    public String getProtocolName() {
        return FYStringUtils.clearNull(protocolName);
    }

    /**
     * 功能描述：设置闪验协议名称
     * @param protocolName
     * @return void
     */
    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    /**
     * 功能描述：获取闪验协议地址
     * @return String
     */
    public String getProtocolUrl() {
        return FYStringUtils.clearNull(protocolUrl);
    }

    /**
     * 功能描述：设置闪验协议地址
     * @param protocolUrl
     * @return void
     */
    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void finishAuthActivity() {
    }

    /**
     * Callback contract for loginAction. Callers implement both methods, but loginAction invokes
     * only oneKeyLoginStatus.
     */
    public interface ShanYanLoginCallback {
        //闪验直接返回 code 和 msg
        void oneKeyLoginStatus(int code, String msg);

        //授权页返回 code 和 msg
        void openLoginAuthStatusResult(int code, String msg);
    }

    public void setActionListener(final ShanYanActionCallback callback) {
    }

    /**
     * Carries a result code, a widget code and a message. setActionListener accepts an instance of
     * it.
     */
    public interface ShanYanActionCallback {
        void result(int code, int widgetCode, String msg);
    }
}
