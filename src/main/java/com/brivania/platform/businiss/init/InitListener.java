/*
 * InitServiceController calls onInitSuccess with the parsed InitModel or OnInitError with the
 * server message, once per config response.
 */
package com.brivania.platform.businiss.init;

import com.brivania.platform.model.InitModel;

/**
 * Result of InitServiceController.initConfig.
 */
public interface InitListener {
    void OnInitError(String data);

    void onInitSuccess(InitModel data);

    void onInitExtend(String data);
}
