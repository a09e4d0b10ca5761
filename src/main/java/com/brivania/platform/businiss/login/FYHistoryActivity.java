/*
 * Shows the first stored user's name and offers three actions: log in again with the stored token
 * through HistoryLoginController, open the login page through FYPlatform.switchHistoryAccount, or
 * go back, which reports a login cancel. initData registers a close listener with
 * FYPHistoryActivityManager so another page can finish this one, and onDestroy removes it only
 * while it is still the registered one.
 */
package com.brivania.platform.businiss.login;

import android.view.View;
import android.widget.TextView;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.businiss.login.historylogin.HistoryLoginController;
import com.brivania.platform.businiss.login.historylogin.IHistoryLoginListener;
import com.brivania.platform.constant.LoginActionConstant;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.util.NavigaterUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Switch-account page after a logout: the stored last user ("historyname") can log in again with
 * its token ("historylogin"), or another account logs in ("otherlogin" opens the login page,
 * which closes this page through FYPHistoryActivityManager once it succeeds).
 */
public class FYHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One listener object per page, kept in a field so onDestroy can compare it by identity.
     */
    private final FYPHistoryActivityManager.Listener closeListener = new FYPHistoryActivityManager.Listener() {
        @Override
        public void result(Map map) {
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_history_login");
    }

    @Override
    public void initView(View contentView) {
        // The first key of the stored users object picks the user shown; a null object, no keys,
        // or an entry that isn't an object leave the name empty, and optString gives "" when
        // username is missing.
        JSONObject users = FYJSONUtils.jsonToJSONObject(FYLocalDataService.getInstance().loadAllUsers());
        Iterator<String> keys = users == null ? null : users.keys();
        JSONObject user = keys != null && keys.hasNext() ? users.optJSONObject(keys.next()) : null;
        TextView name = contentView.findViewById(FYResUtils.getId("historyname"));
        name.setText(user == null ? "" : user.optString("username"));
        contentView.findViewById(FYResUtils.getId("historylogin")).setOnClickListener(this);
        contentView.findViewById(FYResUtils.getId("otherlogin")).setOnClickListener(this);
        contentView.findViewById(FYResUtils.getId("iv_back_relayout")).setOnClickListener(this);
    }

    @Override
    public void initData() {
        FYPHistoryActivityManager.getInstance().setListener(closeListener);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through FYResUtils on each click; any other view, in practice
        // the back area, counts as back.
        if (v.getId() == FYResUtils.getId("historylogin")) {
            historyLogin();
        } else if (v.getId() == FYResUtils.getId("otherlogin")) {
            // Opens the login page with twoPage; this page stays open until the login succeeds and
            // calls the close listener.
            FYPlatform.getInstance().switchHistoryAccount(LoginActionConstant.twoPage);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the key or the back area, reports a cancel with an empty message before
        // closing.
        FYCallBackActionManager.getInstance().setLoginCancelInfo("");
        finish();
    }

    /**
     * Logs in with the stored token (/fast/login). A refused token opens the login page; a
     * deregistering account gets the undo dialog, a blocked one the exit dialog.
     */
    protected void historyLogin() {
        new HistoryLoginController(new IHistoryLoginListener() {
            @Override
            public void onLoginSuccess(LoginModel loginModel, String type) {
                FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, type);
                finish();
            }

            @Override
            public void onLoginError(Map map) {
                // An error opens the login page before closing this one; FYCallBackActionManager
                // is not told about the failure from here.
                FYPlatform.getInstance().switchHistoryAccount(LoginActionConstant.twoPage);
                finish();
            }

            // Cancel and extend results leave the page as it is.
            @Override
            public void onLoginCancel(String msg) {
            }

            @Override
            public void onLoginExtend(Map map) {
            }

            @Override
            public void onUndo(UndoModel undoModel) {
                // Closes first, then opens the undo dialog with an empty login type, where the
                // Douyin path passes douyinLogin.
                finish();
                NavigaterUtil.doLoginUndoDialog(undoModel, "");
            }

            @Override
            public void onExit(UserExitModel userExitModel) {
                // Closes and shows the exit dialog; the UserExitModel itself is not read.
                finish();
                NavigaterUtil.doShowExitDialog();
            }
        }).loginAction();
    }

    @Override
    protected void onDestroy() {
        // Clears the manager only while it still holds this page's listener, so a newer page that
        // registered its own stays hooked.
        if (FYPHistoryActivityManager.getInstance().getListener() == closeListener) {
            FYPHistoryActivityManager.getInstance().setListener(null);
        }
        super.onDestroy();
    }
}
