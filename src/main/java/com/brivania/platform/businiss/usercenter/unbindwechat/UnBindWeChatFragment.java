/*
 * Fills in the WeChat parts of the shared unbind page: UnBindPlatformFragment gets four fixed
 * strings through its constructor, then calls getNickname to read the WeChat nickname from the
 * user centre's model and unbind to send the request with the token.
 */
package com.brivania.platform.businiss.usercenter.unbindwechat;

import com.brivania.platform.businiss.usercenter.UnBindPlatformFragment;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.service.HttpService;

/**
 * @Description 解绑微信: sends /wechat/unbind with the login token; leaves through "unbindwechatback".
 */
public class UnBindWeChatFragment extends UnBindPlatformFragment {

    public UnBindWeChatFragment() {
        super("wechat", "微信", "unbindwechatback", "wechatlogin");
    }

    @Override
    protected String getNickname(UserCenterModel model) {
        return model.getWechat_nickname();
    }

    @Override
    protected void unbind(String token, HttpServiceListener listener) {
        // The answer, success or failure, comes back through the listener the base class supplied.
        HttpService.getInstance().wechatUnbind(token, listener);
    }
}
