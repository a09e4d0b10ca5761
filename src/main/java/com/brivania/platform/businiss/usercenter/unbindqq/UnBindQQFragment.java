/*
 * Fills in the QQ parts of the shared unbind page: UnBindPlatformFragment gets four fixed strings
 * through its constructor, then calls getNickname to read the QQ nickname from the user centre's
 * model and unbind to send the request with the token.
 */
package com.brivania.platform.businiss.usercenter.unbindqq;

import com.brivania.platform.businiss.usercenter.UnBindPlatformFragment;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.service.HttpService;

/**
 * @Description 解绑QQ: sends /qq/unbind with the login token; leaves through "unbindqqback".
 */
public class UnBindQQFragment extends UnBindPlatformFragment {

    public UnBindQQFragment() {
        super("qq", "QQ", "unbindqqback", "qqlogin");
    }

    @Override
    protected String getNickname(UserCenterModel model) {
        return model.getQq_nickname();
    }

    @Override
    protected void unbind(String token, HttpServiceListener listener) {
        // HttpService answers through the listener the base class passed in, failures included.
        HttpService.getInstance().qqUnbind(token, listener);
    }
}
