/*
 * Fills in the TapTap parts of the shared unbind page: UnBindPlatformFragment gets four fixed
 * strings through its constructor, then calls getNickname to read the TapTap nickname from the
 * user centre's model and unbind to send the request with the token.
 */
package com.brivania.platform.businiss.usercenter.unbindtaptap;

import com.brivania.platform.businiss.usercenter.UnBindPlatformFragment;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.service.HttpService;

/**
 * @Description 解绑TapTap: sends /taptap/unbind with the login token; leaves through "unbindTapTapBack".
 */
public class UnBindTapTapFragment extends UnBindPlatformFragment {

    public UnBindTapTapFragment() {
        super("taptap", "TapTap", "unbindTapTapBack", "taptap");
    }

    @Override
    protected String getNickname(UserCenterModel model) {
        return model.getTaptap_nickname();
    }

    @Override
    protected void unbind(String token, HttpServiceListener listener) {
        // The answer, success or failure, comes back through the listener the base class supplied.
        HttpService.getInstance().taptapUnBind(token, listener);
    }
}
