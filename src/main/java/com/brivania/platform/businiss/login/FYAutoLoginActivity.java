/*
 * Reuses FYHistoryActivity's layout and stored-token login, but hides both buttons and starts the
 * login from initData without waiting for a tap.
 */
package com.brivania.platform.businiss.login;

import android.view.View;

import com.brivania.core.utils.FYResUtils;

/**
 * Login with the stored token as soon as it opens: the history page without its buttons.
 */
public class FYAutoLoginActivity extends FYHistoryActivity {
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        contentView.findViewById(FYResUtils.getId("historylogin")).setVisibility(View.GONE);
        contentView.findViewById(FYResUtils.getId("otherlogin")).setVisibility(View.GONE);
    }

    /**
     * Replaces the parent's initData, so no close listener is registered with
     * FYPHistoryActivityManager and onDestroy leaves that manager untouched.
     */
    @Override
    public void initData() {
        historyLogin();
    }
}
