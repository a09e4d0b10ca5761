/*
 * The shared base for pages that remove a third-party bind. A subclass supplies the resource key,
 * display name, back page key and stored login type, plus how to read the nickname and which
 * HttpService call does the unbind. Tapping unbindbtn disables it and opens a confirmation dialog:
 * cancel enables the button again, and confirm sends the unbind with the current login token. The
 * reply is logged as event 40011 and then handled by status. Status 0 shows a toast, clears a
 * matching stored login type and returns to backKey. Four exit codes finish the top activity and
 * show the exit dialog. Anything else shows the server message.
 */
package com.brivania.platform.businiss.usercenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;

/**
 * @Description 解绑第三方账号 (QQ, 微信, TapTap): shows the bound nickname and, once confirmed,
 * sends the platform's unbind call with the login token; leaves through the platform's back key.
 */
public abstract class UnBindPlatformFragment extends BaseFragemt implements View.OnClickListener {

    /**
     * Disabled while the dialog or request is pending and enabled again afterwards. It is set in
     * initView, so onClick and the reply rely on initView having run.
     */
    private Button bindBtn;
    private final String key; // layout fy_portrait_unbind_<key>, nickname view <key>nickname
    /**
     * Goes into the dialog text and the log descriptions; for example, name "QQ" makes the prompt
     * "确定要解除QQ绑定？".
     */
    private final String name;
    /**
     * The page key passed to UserCenterFragmentManager.switchPage both on close and after a
     * successful unbind.
     */
    private final String backKey;
    private final String loginType; // stored login type cleared once unbound

    /**
     * All four values are fixed by each subclass. key must match the layout and view id names
     * built from it.
     */
    protected UnBindPlatformFragment(String key, String name, String backKey, String loginType) {
        this.key = key;
        this.name = name;
        this.backKey = backKey;
        this.loginType = loginType;
    }

    /**
     * Reads the nickname from the UserCenterModel held in FYModelManager; whatever it returns goes
     * straight into the nickname TextView.
     */
    protected abstract String getNickname(UserCenterModel model);

    /**
     * Must start the request with the given token. doUnbind's reply handling runs only when
     * listener.result is called, so an implementation that never calls it leaves the button
     * disabled.
     */
    protected abstract void unbind(String token, HttpServiceListener listener);

    @Override
    public int getLayoutId() {
        // The land layout id is looked up even when portrait is used. mOrientation "1" picks
        // portrait; any other value, null included, picks land.
        int landId = FYResUtils.getLayoutId("fy_land_unbind_" + key);
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fy_portrait_unbind_" + key);
        } else {
            return landId;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImageView ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        TextView bindText = view.findViewById(FYResUtils.getId(key + "nickname"));
        bindBtn = view.findViewById(FYResUtils.getId("unbindbtn"));
        // The nickname comes from the cached model, not from a fresh request.
        bindText.setText(getNickname(FYModelManager.getInstance().getUserCenterModel()));
        bindBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(view);
    }

    @Override
    public void initData() {
        super.initData();
        // Logged under event 40009, the id the user-centre detail reply also uses, with name in
        // both the description and the message.
        LogService.init().eventId("40009").desc("用户中心业务-打开" + name + "解绑页面").addExtra("message", "打开" + name + "解绑页面").report();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("unbindbtn")) {
            // Disabled before the dialog opens so a second tap cannot open another one.
            bindBtn.setEnabled(false);
            showUnBind();
        } else if (id == FYResUtils.getId("iv_close")) {
            // Leaving passes an empty string as the page argument.
            UserCenterFragmentManager.getInstance().switchPage(backKey, "");
        }
    }

    private void showUnBind() {
        // Color.parseColor throws IllegalArgumentException when InitConfig's theme color is not a
        // valid color string; the cancel button always uses fixed grey.
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor(InitConfig.getInstance().getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setContentStr("确定要解除" + name + "绑定？");
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr("确定");
        dialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr("取消");
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String str) {
                // The request starts only from the dialog's confirm callback, never straight from
                // the button.
                doUnbind();
            }

            @Override
            public void onCancelClicked(String str) {
                bindBtn.setEnabled(true);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void doUnbind() {
        // The token is read at confirm time, not when the page opened. getLoginModel must be
        // non-null here, or this throws.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        unbind(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011").desc("第三方解绑业务-服务端返回" + name + "解绑结果")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus())).report();
                // Enabled again for every status before branching, so a failed unbind can be
                // retried.
                bindBtn.setEnabled(true);
                int status = response.getStatus();
                if (status == 0) {
                    FYToast.show("已解绑");
                    // Comparing against this platform's loginType keeps a stored type that belongs
                    // to some other login. loginType must be non-null, since equals is called on
                    // it.
                    if (loginType.equals(FYLocalDataService.getInstance().getLoginType())) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                    UserCenterFragmentManager.getInstance().switchPage(backKey, "");
                } else if (status == 3101611 || status == 3101612 || status == 3101408 || status == 3101410) {
                    // These are the four exit codes that FirstUserCenterController.Reply sends to
                    // onExit. Here the top activity is finished before the exit dialog is shown,
                    // and the stored login type is left as it is.
                    FYAPP.getInstance().getTopActivity().finish();
                    NavigaterUtil.doShowExitDialog();
                } else {
                    FYToast.show(response.getMessage());
                }
            }
        });
    }
}
