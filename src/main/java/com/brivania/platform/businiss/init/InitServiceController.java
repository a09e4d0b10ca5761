/*
 * Starts platform init: initConfig copies the game's FYPInitInfo into the InitConfig singleton,
 * then asks the server for its config and reports to the InitListener given at construction. Every
 * setting is copied before the request is sent. Each response produces exactly one listener call,
 * success or error.
 */
package com.brivania.platform.businiss.init;

import com.brivania.platform.config.InitConfig;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;

/**
 * Init: the game's settings go into InitConfig, then /config/get loads the platform config.
 */
public class InitServiceController {
    private InitListener listener;

    public InitServiceController(InitListener listener) {
        this.listener = listener;
    }

    /**
     * initInfo must not be null, since each getter is called on it without a check; values are
     * copied as given, nulls included, and douyinClientkey is not copied.
     */
    public void initConfig(FYPInitInfo initInfo) {
        InitConfig config = InitConfig.getInstance();
        config.setmAppId(initInfo.getAppId());
        config.setmAppKey(initInfo.getAppKey());
        config.setmChannelId(initInfo.getChannelId());
        config.setCompanyId(initInfo.getCompanyId());
        config.setmOrientation(initInfo.getOrientation());
        config.setmWeixinAppId(initInfo.getWeixinAppId());
        config.setmQQAppId(initInfo.getQqAppId());
        config.setmShanyanAppId(initInfo.getShanyanAppId());
        config.setLoginStyle(initInfo.getLoginStyle());
        config.setThemeColor(initInfo.getThemeColor());
        config.setDisplayLogo(initInfo.getDisplayLogo());
        config.setTaptapClientID(initInfo.getTaptapClientID());
        config.setClientToken(initInfo.getClientToken());
        config.setClientServerUrl(initInfo.getClientServerUrl());

        // The request starts only after every field has been written to InitConfig.
        HttpService.getInstance().getServerConfig(new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // Event 40003 is reported with the status and message for every response, before
                // the success check.
                LogService.init().eventId("40003").desc("初始化业务-配置返回")
                        .addExtra("code", String.valueOf(response.getStatus()))
                        .addExtra("message", response.getMessage()).report();
                // Success needs status 0 and a non-null data value; status 0 without data still
                // goes to OnInitError with the response message.
                if (response.getStatus() == 0 && response.getDataValue("data") != null) {
                    String data = String.valueOf(response.getDataValue("data"));
                    // The data value is turned back into text with String.valueOf, then Gson
                    // parses it into InitModel.
                    InitModel model = new GsonUtil().getGson().fromJson(data, InitModel.class);
                    listener.onInitSuccess(model);
                } else {
                    listener.OnInitError(response.getMessage());
                }
            }
        });
    }
}
