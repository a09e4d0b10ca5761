/*
 * Shows a page that lets the signed-in user reset which device holds the login token, and applies
 * the result to the stored login. A click on the reset button disables it, sends the union id and
 * token from the shared login model through ResetLoginTokenController, and records a start event;
 * every listener callback enables the button again. On success the new token replaces the old one
 * in the shared model and in local storage before the page switches back. The controller is built
 * in initData, so clicks rely on that having run first.
 */
package com.brivania.platform.businiss.usercenter.setlogintoken;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYAndroidBug5497Workaround;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;

import java.util.Map;

/**
 * @Description 重置登录设备页面
 *
 */
public class ResetLoginTokenFragment extends BaseFragemt implements View.OnClickListener{

    private Button btn;
    private ImageView ivClose;
    private ResetLoginTokenController controller;
    private IResetLoginTokenListener loginTokenListener;
    private TextView text3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        int landId = FYResUtils.getLayoutId("fy_land_untoken");
        // Orientation "1" selects the portrait layout; any other value, null included, falls back
        // to landscape.
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fy_portrait_untoken");
        }else{
            return landId;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        btn = view.findViewById(FYResUtils.getId("resettokenbtn"));
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        text3 = view.findViewById(FYResUtils.getId("lastlogintext3"));
        String tip = "1.只有您当前的设备可以通过自动登录的方式登录游戏";
        SpannableString styledTip = new SpannableString(tip);
        // Span offsets are character indices into the 25-character tip: grey for 0 to 5 and 18 to
        // 25, bold for 5 to 18, dark for 6 to 17, so any change to the text must move these
        // numbers with it.
        styledTip.setSpan(new StyleSpan(Typeface.BOLD),  5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTip.setSpan(new ForegroundColorSpan(Color.parseColor("#696969")),  0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTip.setSpan(new ForegroundColorSpan(Color.parseColor("#111111")),  6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledTip.setSpan(new ForegroundColorSpan(Color.parseColor("#696969")),  18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setText(styledTip);
        btn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(view);
        debugBottomLogo(view);
    }

    @Override
    public void initData() {
        super.initData();
        loginTokenListener = new IResetLoginTokenListener() {
            @Override
            public void onResetError(Map data) {
                btn.setEnabled(true);
            }

            @Override
            public void onResetSuccess(Map data) {
                btn.setEnabled(true);
                // The controller puts an empty string here when the token could not be read, and
                // that value is still saved as the new token.
                String resetToken = String.valueOf(data.get("resetToken"));
                LoginModel loginModel = FYModelManager.getInstance().getLoginModel();

                // The shared login model is changed in place, set back and then persisted, so both
                // the in-memory session and the saved user carry the new token.
                loginModel.setToken(resetToken);
                FYModelManager.getInstance().setLoginModel(loginModel);
                //保存
                FYLocalDataService.getInstance().saveLoginUser(loginModel);
                FYToast.show("已重置登录设备");
                UserCenterFragmentManager.getInstance().switchPage("resettokenback","");
                report5019EventId();
            }

            @Override
            public void onResetCancel(String result) {
                btn.setEnabled(true);
            }

            @Override
            public void onResetExtend(Map data) {
                btn.setEnabled(true);
            }

            @Override
            public void onLogout(LogoutModel logoutModel) {
                // A logout reply only re-enables the button and shows the server message; this
                // page neither leaves nor clears the login.
                btn.setEnabled(true);

                FYToast.show(logoutModel.getMessage());
            }

            @Override
            public void onExit(UserExitModel exitModel) {
                btn.setEnabled(true);

                // The current top activity is finished first and the exit dialog is shown after,
                // the same order the Douyin unbind page uses.
                FYAPP.getInstance().getTopActivity().finish();
                NavigaterUtil.doShowExitDialog();
            }
        };
        controller = new ResetLoginTokenController(loginTokenListener);
        FYAndroidBug5497Workaround.assistActivity(FYAPP.getInstance().getTopActivity());
        LogService.init()
                .eventId("40014")
                .desc("页面显示-重置token")
                .report();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("resettokenbtn")) {
            // Disabling before the request blocks repeat requests until one of the listener
            // callbacks enables the button again.
            btn.setEnabled(false);
            LoginModel model = FYModelManager.getInstance().getLoginModel();
            String token = model.getToken();
            String unionId = model.getUnion_id();

            controller.unLoginToken(unionId, token);
            // The start event is recorded right after the request is issued, whatever its outcome;
            // the matching result event is sent only from onResetSuccess.
            report5018EventId();
        } else if (id == FYResUtils.getId("iv_close")) {
            // Closing switches back without sending any request or event.
            UserCenterFragmentManager.getInstance().switchPage("resettokenback", "");
        }
    }

    private void report5018EventId() {
        // Properties are an empty string here, unlike the Douyin unbind events, which send a JSON
        // object.
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5018");
        model.setEventName("reset_start");
        model.setProperties("");

        FYPPointReport.getInstance().track(model);
    }

    private void report5019EventId() {
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5019");
        model.setEventName("reset_result");
        model.setProperties("");

        FYPPointReport.getInstance().track(model);
    }
    private void debugBottomLogo(View view) {
        // Uses the same orientation test as getLayoutId, so it looks for the logo view of
        // whichever layout was inflated and only prints whether that view was found.
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            ImageView pLogo = view.findViewById(FYResUtils.getId("fy_bottom_p_logo"));
            if (pLogo != null) {
                System.out.println("找到竖屏底部Logo，ID: " + pLogo.getId());
            } else {
                System.out.println("未找到竖屏底部Logo");
            }
        } else {
            ImageView landLogo = view.findViewById(FYResUtils.getId("fy_bottom_logo"));
            if (landLogo != null) {
                System.out.println("找到横屏底部Logo，ID: " + landLogo.getId());
            } else {
                System.out.println("未找到横屏底部Logo");
            }
        }
    }
}
