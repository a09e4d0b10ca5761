/*
 * getUserCenterInfo reads the current login token from FYModelManager and asks
 * HttpService.userCenterDetail for the user's details. It passes a Reply whose four hooks forward
 * to the IFirstUserCenterController given at construction. Reply does the shared work: it logs
 * every reply, then picks exactly one hook by status code. UnBindDouyinController reuses Reply
 * with its own event and hooks. On success the data string is parsed with Gson into
 * UserCenterModel; errors are flattened into a map of code and message.
 */
package com.brivania.platform.businiss.usercenter.main;

import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user centre's data (/user/detail) for the current login token and turns the reply
 * into one listener call.
 */
public class FirstUserCenterController {
    private IFirstUserCenterController listener;

    public FirstUserCenterController(IFirstUserCenterController listener) {
        this.listener = listener;
    }

    public void getUserCenterInfo() {
        // getLoginModel must be non-null. The token is read on each call, so it follows the
        // current login.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().userCenterDetail(token, new Reply("40009", "用户中心业务-服务端返回用户信息") {
            @Override
            protected void onSuccess(ServiceResponse response) {
                // If getDataValue gives null, String.valueOf yields the text "null", which Gson
                // reads as a null model, so onSuccess can receive null.
                String data = String.valueOf(response.getDataValue("data"));
                listener.onSuccess(new GsonUtil().getGson().fromJson(data, UserCenterModel.class));
            }

            @Override
            protected void onLogout(LogoutModel model) {
                listener.onLogout(model);
            }

            @Override
            protected void onExit(UserExitModel model) {
                listener.onExit(model);
            }

            @Override
            protected void onError(ServiceResponse response) {
                // Both values are strings; for example, status 1234 with message "x" gives {code:
                // "1234", result: "x"}.
                Map<String, String> map = new HashMap<>();
                map.put("code", String.valueOf(response.getStatus()));
                map.put("result", response.getMessage());
                listener.onError(map);
            }
        });
    }

    /**
     * A user-centre call's reply (also UnBindDouyinController's): reported under eventId and desc,
     * then handed to one result: 0 succeeds, 3110617 logs out, 3101611/3101612/3101408/3101410
     * exit, anything else fails.
     */
    public abstract static class Reply implements HttpServiceListener {
        private final String eventId;
        private final String desc;

        /**
         * eventId and desc name the log entry for each call site; here the detail call uses 40009
         * and the Douyin unbind uses 40011.
         */
        public Reply(String eventId, String desc) {
            this.eventId = eventId;
            this.desc = desc;
        }

        @Override
        public void result(ServiceResponse response) {
            // Logged before dispatch for every status, so failures and successes alike reach
            // LogService with both message and code.
            LogService.init().eventId(eventId).desc(desc)
                    .addExtra("message", response.getMessage())
                    .addExtra("code", String.valueOf(response.getStatus())).report();
            if (response.getStatus() == 0) {
                onSuccess(response);
            } else if (response.getStatus() == 3110617) {
                LogoutModel logoutModel = new LogoutModel();
                // Only status 3110617 reaches this branch, so the model's code always equals it.
                logoutModel.setCode(3110617);
                logoutModel.setMessage(response.getMessage());
                onLogout(logoutModel);
            } else if (response.getStatus() == 3101611 || response.getStatus() == 3101612
                    || response.getStatus() == 3101408 || response.getStatus() == 3101410) {
                UserExitModel exitModel = new UserExitModel();
                // The model keeps whichever of the four exit codes arrived, so receivers can tell
                // them apart.
                exitModel.setCode(response.getStatus());
                exitModel.setMessage(response.getMessage());
                onExit(exitModel);
            } else {
                // Any other status, negative ones included, goes here.
                onError(response);
            }
        }

        protected abstract void onSuccess(ServiceResponse response);

        protected abstract void onLogout(LogoutModel model);

        protected abstract void onExit(UserExitModel model);

        protected abstract void onError(ServiceResponse response);
    }
}
