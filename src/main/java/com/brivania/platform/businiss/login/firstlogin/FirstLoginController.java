/*
 * Checks a phone number and asks HttpService to send a "login" code to it. The IFirstLoginListener
 * given at construction gets each attempt's single outcome, success or failure, as an
 * onLoginExtend map. The number is checked only by length, so any string of 11 or more characters
 * is sent.
 */
package com.brivania.platform.businiss.login.firstlogin;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone login page's controller: sends the login code, then hands the page over to the code page
 * through onLoginExtend {type: "sendVcode", phone, secTemp: the countdown seconds the server set}.
 */
public class FirstLoginController {
    /**
     * Every outcome of vCodeSend goes through onLoginExtend; this controller never calls the
     * listener's other methods.
     */
    private IFirstLoginListener loginListener;

    public FirstLoginController(IFirstLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Fewer than 11 characters reports "PhoneFail" without a request; a refused send reports
     * "sendVcodeFail" and shows the server's message.
     */
    public void vCodeSend(final String phone) {
        // phone must be non-null, or length() throws. For example, "1381234567" (10 characters)
        // fails here, while any 11 characters pass, digits or not.
        if (phone.length() < 11) {
            FYToast.show("手机号错误，请输入正确的手机号");
            Map map = new HashMap();
            map.put("type", "PhoneFail");
            map.put("msg", "手机号错误");
            loginListener.onLoginExtend(map);
            return;
        }
        HttpService.getInstance().vcodeSend(phone, "login", new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                Map map = new HashMap();
                // Only status 0 counts as sent; every other status takes the failure branch.
                if (response.getStatus() == 0) {
                    // A missing, zero or negative countdown_seconds counts as 60, as on the code page.
                    JSONObject data = FYJSONUtils.jsonToJSONObject(String.valueOf(response.getDataValue("data")));
                    // If the data cannot be turned into a JSONObject, data is null and the
                    // countdown becomes 60. For example, {"countdown_seconds": 45} gives secTemp
                    // 45.
                    int seconds = data == null ? 0 : data.optInt("countdown_seconds");
                    map.put("type", "sendVcode");
                    map.put("phone", phone);
                    map.put("secTemp", Integer.valueOf(seconds > 0 ? seconds : 60));
                } else {
                    FYToast.show(response.getMessage());
                    map.put("type", "sendVcodeFail");
                    map.put("msg", response.getMessage());
                }
                // Called exactly once per request, for both branches.
                loginListener.onLoginExtend(map);
            }
        });
    }
}
