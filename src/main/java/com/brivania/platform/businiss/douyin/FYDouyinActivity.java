/*
 * Reads the Douyin SDK's reply: onCreate lets DouYinOpenApiFactory hand the launching intent to
 * onResp or onErrorIntent, and both finish the activity. A successful Authorization.Response is
 * routed by its state. Login sends the auth code to the server and hands the result to
 * FYCallBackActionManager, then closes the login and history pages through their managers'
 * listeners. Bind runs a check request, then the bind request, and reports either outcome to
 * FYCallBackActionManager. The request callbacks use only managers, toasts and NavigaterUtil,
 * never this activity's views.
 */
package com.brivania.platform.businiss.douyin;

import android.content.Intent;
import android.os.Bundle;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.constant.FYPConstant;
import com.brivania.platform.constant.LoginActionConstant;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.manager.FYPLoginActivityManager;
import com.brivania.platform.manager.FYPUserActivityManager;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;

import java.util.HashMap;

/**
 * Douyin's authorization reply (the callerLocalEntry NavigaterUtil names): the state picks login
 * (/douyin/login) or bind (/douyin/checkBind, then /douyin/bind). Closes once the reply is read.
 */
public class FYDouyinActivity extends BaseActivity implements IApiEventHandler {

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at run time through FYResUtils.
        return FYResUtils.getLayoutId("fy_douyin_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity's onCreate has set the content view; handleIntent calls back
        // into onResp or onErrorIntent with this activity as the handler.
        DouYinOpenApiFactory.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Event 40016 is reported with the SDK's errorCode for every reply, success or not, before
        // any branching.
        LogService.init().eventId("40016").desc("第三方授权情况-抖音授权")
                .addExtra("errCode", String.valueOf(resp.errorCode)).report();
        // A reply that isn't an authorization response, or isn't a success, falls to the toast
        // branch.
        if (resp instanceof Authorization.Response && resp.isSuccess()) {
            Authorization.Response response = (Authorization.Response) resp;
            // state is matched with equals against the two FYPConstant values; any other state,
            // null included, does nothing before the page closes.
            if (FYPConstant.DOUYIN_LOGIN.equals(response.state)) {
                douyinLogin(response.authCode);
            } else if (FYPConstant.DOUYIN_BIND.equals(response.state)) {
                douyinCheckBind(response.authCode);
            }
        } else {
            FYToast.show("取消授权");
        }
        // Finishes right after the request is started, in every branch, so the page never waits on
        // the server.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An intent the SDK can't read closes the page with no toast, no report and no call to
        // FYCallBackActionManager.
        finish();
    }

    private void douyinLogin(String authCode) {
        HttpService.getInstance().douyinLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // String.valueOf turns a missing data value into the text "null" rather than a
                // null reference; it is parsed only in the two branches below.
                String data = String.valueOf(response.getDataValue("data"));
                // Status 0 is a login success and passes LoginActionConstant.douyinLogin as the
                // login type.
                if (response.getStatus() == 0) {
                    LoginModel loginModel = new GsonUtil().getGson().fromJson(data, LoginModel.class);
                    FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, LoginActionConstant.douyinLogin);
                    closeLoginPages();
                } else if (response.getStatus() == 3101611) {
                    closeLoginPages();
                    UndoModel undoModel = new GsonUtil().getGson().fromJson(data, UndoModel.class);
                    NavigaterUtil.doLoginUndoDialog(undoModel, LoginActionConstant.douyinLogin);
                } else {
                    FYToast.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Asks whichever login and history pages have registered a listener to close, each with an
     * empty map; a manager holding no listener is skipped. FYHistoryActivity's listener simply
     * finishes that page.
     */
    private void closeLoginPages() {
        if (FYPLoginActivityManager.getInstance().getListener() != null) {
            FYPLoginActivityManager.getInstance().getListener().result(new HashMap());
        }
        if (FYPHistoryActivityManager.getInstance().getListener() != null) {
            FYPHistoryActivityManager.getInstance().getListener().result(new HashMap());
        }
    }

    private void douyinCheckBind(final String authCode) {
        // The login token is read once and reused for both the check and the bind request.
        final String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().douyinCheckBind(authCode, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // The check must return status 0 before douyinBind is sent; any other status stops
                // the chain at bindFail.
                if (response.getStatus() != 0) {
                    bindFail(response.getMessage());
                    return;
                }
                // authCode and token are final so this nested listener can capture them.
                HttpService.getInstance().douyinBind(authCode, token, new HttpServiceListener() {
                    @Override
                    public void result(ServiceResponse response) {
                        if (response.getStatus() != 0) {
                            bindFail(response.getMessage());
                            return;
                        }
                        // Success runs in this order: toast, then setBindSuccess, then the user
                        // page's listener with an empty map if one is registered.
                        FYToast.show("绑定成功");
                        FYCallBackActionManager.getInstance().setBindSuccess();
                        if (FYPUserActivityManager.getInstance().getListener() != null) {
                            FYPUserActivityManager.getInstance().getListener().result(new HashMap());
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared failure path for both steps: the same server message is shown in the toast and passed
     * to setBindFail.
     */
    private void bindFail(String message) {
        FYToast.show(message);
        FYCallBackActionManager.getInstance().setBindFail(message);
    }
}
