/*
 * Hosts the first page of the login flow in the "content" container and passes the launching
 * intent's "type" extra to it as the page's arguments. initData registers closeListener with the
 * FYPLoginActivityManager singleton, so any result reported there finishes this activity.
 * onDestroy removes the listener only if it is still the registered one, which leaves a newer
 * login activity's listener in place. Subclasses swap the first page by overriding createPage.
 * Back pops the fragment back stack first and cancels only when nothing is left to pop.
 */
package com.brivania.platform.businiss.login;

import android.app.Fragment;
import android.os.Bundle;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.businiss.login.firstlogin.FirstLoginFragment;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYPLoginActivityManager;

import java.util.Map;

/**
 * Login page host: shows its page (the phone login page here) in "content" with the "type" extra
 * as argument, and closes when a login finished elsewhere reports through
 * FYPLoginActivityManager. Back on the first page cancels the login (310202).
 */
public class FYLoginActivity extends BaseActivity {
    /**
     * Any reported result closes this activity, whatever the map holds, because the map is never
     * read.
     */
    private final FYPLoginActivityManager.Listener closeListener = new FYPLoginActivityManager.Listener() {
        @Override
        public void result(Map map) {
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_login_activity");
    }

    /**
     * Called once from each initData; FYShanYanActivity overrides it to use a different first
     * page.
     */
    protected Fragment createPage() {
        return new FirstLoginFragment();
    }

    @Override
    public void initData() {
        FYPLoginActivityManager.getInstance().setListener(closeListener);
        Fragment page = createPage();
        Bundle bundle = new Bundle();
        // A missing "type" extra is stored as null, so the page must handle an absent type.
        bundle.putString("type", getIntent().getStringExtra("type"));
        page.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), page).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when the back stack is empty, which is the first
        // page; only then is cancel info recorded with an empty message.
        if (!getFragmentManager().popBackStackImmediate()) {
            FYCallBackActionManager.getInstance().setLoginCancelInfo("");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Compared by identity, so a listener that a later login activity registered is not
        // cleared when this one is destroyed.
        if (FYPLoginActivityManager.getInstance().getListener() == closeListener) {
            FYPLoginActivityManager.getInstance().setListener(null);
        }
        super.onDestroy();
    }
}
