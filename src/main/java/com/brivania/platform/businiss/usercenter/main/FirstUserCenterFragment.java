/*
 * Shows the signed-in account's user center. It picks a portrait or landscape layout, sends every
 * row's clicks to one handler, and fills the rows from two sources. setView uses the InitModel
 * held by FYModelManager to decide which login rows appear. setResult uses the UserCenterModel
 * fetched through FirstUserCenterController to decide what each row says, and keeps it in
 * userCenterModel and bindMobile for onClick to read. Clicks switch pages through
 * UserCenterFragmentManager, start a bind flow, or finish the top activity and log out, and a
 * listener set on FYPUserActivityManager in initData triggers refetches until onDestroy clears it.
 */
package com.brivania.platform.businiss.usercenter.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.login.taptaplogin.ITapTapBindActionListener;
import com.brivania.platform.businiss.login.taptaplogin.TapTapController;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.FYUserCenterActivityListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYPUserActivityManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own OnClickListener: initView registers this instance on every clickable row, and
 * onClick tells the rows apart by comparing the view id with ids that FYResUtils looks up by name.
 */
public class FirstUserCenterFragment extends BaseFragemt implements View.OnClickListener {
    private ImageView ivClose;
    private TextView switchAccout;
    /**
     * Root view handed to initView; it is stored here but not read again in this class.
     */
    private View view;
    /**
     * Replaced by a new instance on every getUserInfo call, so this field only ever holds the
     * controller of the most recent fetch.
     */
    private FirstUserCenterController controller;
    private TextView userInfo;
    /**
     * Starts as an empty UserCenterModel in initData and is swapped for the fetched one in
     * setResult; onClick reads its bind flags, default_login_type, certification_status and
     * username.
     */
    private UserCenterModel userCenterModel;
    private Button copyIcon;
    private TextView textversion;
    private LinearLayout personRealName;
    private LinearLayout unPersonRealName;
    private TextView phoneText;
    private TextView wechatbindtext;
    private TextView qqText;
    private TextView douyinText;
    private TextView taptaptext;
    private RelativeLayout qqlayout;
    private RelativeLayout douyinlayout;
    private RelativeLayout wechatlayout;
    private RelativeLayout taptaplayout;
    private RelativeLayout phonelayout;
    private LinearLayout phonelayout2;
    private RelativeLayout logoutlayout;
    private Button phoneLogo;
    private RelativeLayout loginTokenLayout;
    /**
     * Rebuilt on every getUserInfo call together with controller, which receives it.
     */
    private IFirstUserCenterController iFirstController;
    /**
     * InitModel read once in initData; only setView uses it, to decide row visibility.
     */
    private InitModel model;
    /**
     * Decrypted phone number from the latest setResult; the phone row click uses it to choose
     * between the bind and unbind pages.
     */
    private String bindMobile;
    /**
     * Arrow icons that setResult hides when the row's channel is the account's default login type;
     * nothing in this class makes them visible again.
     */
    private ImageView wechatRightIcon;
    private ImageView qqRightIcon;
    private ImageView douyinRightIcon;
    private ImageView taptapRightIcon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void managerPage(Bundle intent) {
        super.managerPage(intent);
    }

    @Override
    public int getLayoutId() {
        // Portrait is the default. Only an orientation value of exactly "0" selects the landscape
        // layout, and because the comparison starts from the literal, a null orientation also
        // keeps portrait.
        int id = FYResUtils.getLayoutId("fy_portrait_usercenter_mainlayout");
        if ("0".equals(InitConfig.getInstance().getmOrientation())){
            id = FYResUtils.getLayoutId("fy_land_usercenter_mainlayout");
        }
        return id;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.view = view;
        // Reported every time the view is initialized, before any data is fetched.
        LogService.init().eventId("40009").desc("用户中心业务-打开用户中心").addExtra("message", "打开用户中心页面").report();

        // Tints the unbound-phone drawable with the theme color before phoneLogo uses it;
        // Color.parseColor throws IllegalArgumentException for a theme color string it cannot
        // parse.
        Drawable unphoneDrawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_un_phone"));
        unphoneDrawable.setColorFilter(Color.parseColor(InitConfig.getInstance().getThemeColor()), PorterDuff.Mode.SRC_ATOP);
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        switchAccout = view.findViewById(FYResUtils.getId("switchAccout"));
        // Fixed red, independent of the theme color used for the phone icon.
        switchAccout.setTextColor(Color.parseColor("#ED1C24"));
        userInfo = view.findViewById(FYResUtils.getId("usercenter_info_text"));
        copyIcon = view.findViewById(FYResUtils.getId("copyicon"));
        textversion = view.findViewById(FYResUtils.getId("textversion"));
        textversion.setText(FYPlatform.getInstance().version());

        personRealName = view.findViewById(FYResUtils.getId("fy_person_realname"));
        unPersonRealName = view.findViewById(FYResUtils.getId("fy_unperson_realname"));
        phoneText = view.findViewById(FYResUtils.getId("phonetext"));
        wechatbindtext = view.findViewById(FYResUtils.getId("wechatbindtext"));
        qqText = view.findViewById(FYResUtils.getId("qqtext"));
        wechatlayout = view.findViewById(FYResUtils.getId("wechatlayout"));
        qqlayout = view.findViewById(FYResUtils.getId("qqlayout"));
        douyinText = view.findViewById(FYResUtils.getId("douyintext"));
        douyinlayout = view.findViewById(FYResUtils.getId("douyinlayout"));
        logoutlayout = view.findViewById(FYResUtils.getId("logoutlayout"));
        phoneLogo = view.findViewById(FYResUtils.getId("phonelogo"));
        phoneLogo.setBackground(unphoneDrawable);
        phonelayout = view.findViewById(FYResUtils.getId("phonelayout"));
        loginTokenLayout = view.findViewById(FYResUtils.getId("setloginlayout"));
        phonelayout2 = view.findViewById(FYResUtils.getId("phonelayout2"));
        taptaptext = view.findViewById(FYResUtils.getId("taptaptext"));
        taptaplayout = view.findViewById(FYResUtils.getId("taptaplayout"));
        wechatRightIcon = view.findViewById(FYResUtils.getId("wechatrighticon"));
        qqRightIcon = view.findViewById(FYResUtils.getId("qqrighticon"));
        douyinRightIcon = view.findViewById(FYResUtils.getId("douyinrighticon"));
        taptapRightIcon = view.findViewById(FYResUtils.getId("taptaprighticon"));
        // Both taptaplayout and taptaptext are registered, so a tap on the text reaches the same
        // branch as a tap on the row. personRealName is registered too, but onClick has no branch
        // for its id.
        ivClose.setOnClickListener(this);
        switchAccout.setOnClickListener(this);
        personRealName.setOnClickListener(this);
        unPersonRealName.setOnClickListener(this);
        phonelayout.setOnClickListener(this);
        wechatlayout.setOnClickListener(this);
        qqlayout.setOnClickListener(this);
        douyinlayout.setOnClickListener(this);
        loginTokenLayout.setOnClickListener(this);
        logoutlayout.setOnClickListener(this);
        taptaplayout.setOnClickListener(this);
        taptaptext.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(view);
    }

    @Override
    public void initData() {
        // A fresh empty model is assigned before the fetch starts. This gives onClick an object to
        // read, since most of its branches have no null check, until setResult replaces it.
        super.initData();
        userCenterModel = new UserCenterModel();
        model = FYModelManager.getInstance().getOnInitModel();
        // setView reads only InitModel and config, so it does not depend on the fetch started just
        // before it.
        getUserInfo();
        setView(model);
        // The listener is registered on a shared manager until onDestroy. result refetches user
        // info, and logout finishes the host activity only while this fragment is still attached.
        FYPUserActivityManager.getInstance().setListener(new FYUserCenterActivityListener() {
            @Override
            public void result(Map map) {
                getUserInfo();
            }

            @Override
            public void logout() {
                if (getActivity()!=null){
                    getActivity().finish();
                }
            }
        });
        //上报5011特殊事件
        report5011EventId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener set in initData so the shared manager stops calling back into this
        // destroyed fragment.
        FYPUserActivityManager.getInstance().setListener(null);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at click time and compared by value. The first matching branch
        // handles the click, and unmatched ids such as fy_person_realname do nothing.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_close")) {
            // Finishes whatever activity FYAPP reports as top, which is not necessarily
            // getActivity().
            FYAPP.getInstance().getTopActivity().finish();
        } else if (id == FYResUtils.getId("switchAccout")) {
            showExit();
        } else if (id == FYResUtils.getId("phonelayout")) {
            // bindMobile stays null until a fetch succeeds, so a click before then opens the bind
            // page.
            if (userCenterModel == null) {
                return;
            }
            if (FYStringUtils.isEmpty(bindMobile)) {
                //绑定手机号
                UserCenterFragmentManager.getInstance().switchPage("bind", "");
            } else {
                //解绑
                UserCenterFragmentManager.getInstance().switchPage("unbind", "");
            }
        } else if (id == FYResUtils.getId("wechatlayout")) {
            // A bind flag of 0 starts binding and reports type "1"; any other value counts as
            // bound. If default_login_type is 2, the click returns with no page switch and no
            // report, matching setResult hiding wechatRightIcon for the same value. The row codes
            // are wechat 2, qq 3, taptap 4 and douyin 5, and the report modes are wechat 0, qq 1,
            // douyin 2 and taptap 3.
            if (userCenterModel.getIs_wechat_bind() == 0) {
                NavigaterUtil.doOpenWeChatBind();
                //5016
                report5016EventId("1", "0");
            } else {
                if (userCenterModel.getDefault_login_type() == 2) {
                    return;
                }
                UserCenterFragmentManager.getInstance().switchPage("unbindwechat", "");
                //5016
                report5016EventId("0", "0");
            }
        } else if (id == FYResUtils.getId("qqlayout")) {
            // Same pattern as the wechat row, with default_login_type 3 blocking unbind and report
            // mode "1".
            if (userCenterModel.getIs_qq_bind() == 0) {
                NavigaterUtil.doOpenQQBind();
                //5016
                report5016EventId("1", "1");
            } else {
                if (userCenterModel.getDefault_login_type() == 3) {
                    return;
                }
                UserCenterFragmentManager.getInstance().switchPage("unbindqq", "");
                //5016
                report5016EventId("0", "1");
            }
        } else if (id == FYResUtils.getId("douyinlayout")) {
            // Same pattern, with default_login_type 5 blocking unbind and report mode "2"; binding
            // goes through douyinBind.
            if (userCenterModel.getIs_douyin_bind() == 0) {
                douyinBind();
                //5016
                report5016EventId("1", "2");
            } else {
                if (userCenterModel.getDefault_login_type() == 5) {
                    return;
                }
                UserCenterFragmentManager.getInstance().switchPage("unbindDouyin", "");
                //5016
                report5016EventId("0", "2");
            }
        } else if (id == FYResUtils.getId("taptaplayout")|| id == FYResUtils.getId("taptaptext")) {
            // Same pattern, with default_login_type 4 blocking unbind and report mode "3"; binding
            // goes through taptapBind with its own callback.
            if (userCenterModel.getIs_taptap_bind() == 0) {
                taptapBind();
                //5016
                report5016EventId("1", "3");
            } else {
                if (userCenterModel.getDefault_login_type() == 4) {
                    return;
                }
                UserCenterFragmentManager.getInstance().switchPage("unbindTapTap", "");
                //5016
                report5016EventId("0", "3");
            }
        } else if (id == FYResUtils.getId("setloginlayout")) {
            //解绑登陆口令
            UserCenterFragmentManager.getInstance().switchPage("unloginToken", "");
        } else if (id == FYResUtils.getId("fy_unperson_realname")) {
            // Only the unPersonRealName row leads here; setResult shows it only when
            // certification_status is neither 0 nor 1.
            UserCenterFragmentManager.getInstance().switchPage("realname", "");
        } else if (id == FYResUtils.getId("logoutlayout")) {
            //走web注销
            if (userCenterModel.getCertification_status() == 0) {
                // Only certification_status 0 opens the web cancellation page.
                UserCenterFragmentManager.getInstance().switchPage("weblogout", "");
            }else {
                // Reached for every certification_status other than 0, including 1, which
                // setResult treats like 0 when choosing the realname row.
                FYToast.show("为了您的账户安全，请先进行实名认证后，进行账号注销操作");
            }
            // Sent whether the web page opened or the toast was shown.
            report5020EventId();
        } else if (id == FYResUtils.getId("copyicon")) {
            ClipboardManager cm = (ClipboardManager) FYAPP.getInstance().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the username as plain text under the label "Label". Before the first fetch
            // succeeds, this is the username of the empty model assigned in initData.
            ClipData clipData = ClipData.newPlainText("Label", userCenterModel.getUsername());
            cm.setPrimaryClip(clipData);
            FYBaseToast.show("复制成功");
        }
    }

    private void showExit() {
        // Reports 40011, then finishes the top activity before calling the platform logout;
        // onLogout and onLogoutSuccess use the same finish-then-logout order.
        LogService.init().desc("切换账号提示框").eventId("40011").report();
        FYAPP.getInstance().getTopActivity().finish();
        FYPlatform.getInstance().logout();
    }

    private void getUserInfo() {
        // Each call builds a new callback and controller and starts a fetch. initData, the
        // activity listener's result, and TapTap bind success and undo all call this, so
        // refreshing the screen means rerunning this whole path.
        iFirstController = new IFirstUserCenterController() {
            @Override
            public void onSuccess(UserCenterModel model) {
                // setResult runs first, so the rows and userCenterModel hold the new data before
                // it is handed to FYModelManager.
                setResult(model);
                FYModelManager.getInstance().setUserCenterModel(model);
                // Clears the stored login type when it names a channel that the fresh model
                // reports as unbound. For example, a stored "qqlogin" with is_qq_bind 0 becomes
                // "". Other stored values and still-bound channels are left untouched, and the
                // strings are matched exactly as written.
                String loginType = FYLocalDataService.getInstance().getLoginType();
                if ("qqlogin".equals(loginType)) {
                    if (model.getIs_qq_bind() == 0) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                } else if ("wechatlogin".equals(loginType)) {
                    if (model.getIs_wechat_bind() == 0) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                } else if ("taptap".equals(loginType)) {
                    if (model.getIs_taptap_bind() == 0) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                }
                else if("douyinlogin".equals(loginType)) {
                    if (model.getIs_douyin_bind()==0) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }

                }
                else if ("moblielogin".equals(loginType)) {
                    if (model.getIs_mobile_bind() == 0) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                }
            }

            @Override
            public void onLogout(LogoutModel model) {
                FYAPP.getInstance().getTopActivity().finish();
                FYPlatform.getInstance().logout();
            }

            @Override
            public void onError(Map map) {

            }

            @Override
            public void onExit(UserExitModel model) {
                // Finishes the host activity only if this fragment is still attached, then shows
                // the exit dialog 1000 ms later. The no-argument Handler binds to the calling
                // thread's Looper, so this callback must run on a thread that has one.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigaterUtil.doShowExitDialog();
                    }
                }, 1000);
            }
        };
        // The callback must exist before the controller, which receives it at construction.
        controller = new FirstUserCenterController(iFirstController);
        controller.getUserCenterInfo();
    }

    private void setResult(UserCenterModel model) {
        // Stored first so that onClick and the branches below all work from the same fetched
        // model.
        userCenterModel = model;
        userInfo.setText("用户编码：" + model.getUsername());
        // A certification_status of 0 or 1 shows personRealName. Any other value shows the
        // clickable unPersonRealName row that opens the realname page.
        if (model.getCertification_status() == 0 || model.getCertification_status() == 1) {
            unPersonRealName.setVisibility(View.GONE);
            personRealName.setVisibility(View.VISIBLE);
        } else {
            unPersonRealName.setVisibility(View.VISIBLE);
            personRealName.setVisibility(View.GONE);
        }
        String aesMobile = "";
        // Reset on every refresh so a number from an earlier fetch cannot survive. The phone row
        // click reads bindMobile: null or empty opens "bind", anything else opens "unbind". A
        // decrypted value shorter than 11 characters leaves it null and is shown as not bound.
        bindMobile = null;
        if (FYStringUtils.isEmpty(model.getMobile_encrypted())) {
            phoneText.setText("未绑定");
            phoneText.setTextColor(Color.parseColor("#999999"));
        } else {
            // Decrypts with the app key from InitConfig; only a result of at least 11 characters
            // is accepted as a bound number.
            aesMobile = FYAESUtil.aesCBCEDecrypt(model.getMobile_encrypted(), InitConfig.getInstance().getmAppKey());
            if (aesMobile.length() >= 11) {
                bindMobile = aesMobile;
                // Keeps the first three characters and everything from index 7 on. For example,
                // 12345678901 becomes 123****8901, and any characters past the eleventh stay
                // visible at the end.
                String phoneResult = aesMobile.substring(0, 3) + "****" + aesMobile.substring(7);
                phoneText.setText(phoneResult);
                phoneText.setTextColor(Color.parseColor("#111111"));
            } else {
                phoneText.setText("未绑定");
                phoneText.setTextColor(Color.parseColor("#999999"));
            }
        }
        // For this row and the qq row, an empty nickname means not bound. The douyin and taptap
        // rows below go by their is_*_bind flag instead.
        if (FYStringUtils.isEmpty(model.getWechat_nickname())) {

            wechatbindtext.setText("未绑定");
            wechatbindtext.setTextColor(Color.parseColor("#999999"));
        } else {
            // Only hides the arrow; the onClick wechat branch separately ignores unbind clicks for
            // this same default_login_type.
            if (model.getDefault_login_type() == 2) {
                wechatRightIcon.setVisibility(View.GONE);
            }
            //设置14位文字
            if (model.getWechat_nickname().length() > 14) {
                wechatbindtext.setText(model.getWechat_nickname().substring(0, 14) + "...");
            } else {
                wechatbindtext.setText(model.getWechat_nickname());
            }
            wechatbindtext.setTextColor(Color.parseColor("#111111"));
        }
        if (FYStringUtils.isEmpty(model.getQq_nickname())) {
            qqText.setText("未绑定");
            qqText.setTextColor(Color.parseColor("#999999"));
        } else {
            if (model.getDefault_login_type() == 3) {
                qqRightIcon.setVisibility(View.GONE);
            }
            //设置14位文字
            if (model.getQq_nickname().length() > 14) {
                qqText.setText(model.getQq_nickname().substring(0, 14) + "...");
            } else {
                qqText.setText(model.getQq_nickname());
            }
            qqText.setTextColor(Color.parseColor("#111111"));
        }
        // Only a flag of exactly 1 counts as bound here; any other value shows the unbound text.
        if (model.getIs_douyin_bind() == 1) {
            //设置14位文字
            if (model.getDouyin_nickname().length() > 14) {
                douyinText.setText(model.getDouyin_nickname().substring(0, 14) + "...");
            } else {
                douyinText.setText(model.getDouyin_nickname());
            }
            if (model.getDefault_login_type() == 5) {
                douyinRightIcon.setVisibility(View.GONE);
            }
            douyinText.setTextColor(Color.parseColor("#111111"));
        } else {
            douyinText.setText("未绑定");
            douyinText.setTextColor(Color.parseColor("#999999"));
        }
        // Same handling as the douyin row, with default_login_type 4 hiding taptapRightIcon.
        if (model.getIs_taptap_bind() == 1) {
            //设置14位文字
            if (model.getTaptap_nickname().length() > 14) {
                taptaptext.setText(model.getTaptap_nickname().substring(0, 14) + "...");
            } else {
                taptaptext.setText(model.getTaptap_nickname());
            }
            if (model.getDefault_login_type() == 4) {
                taptapRightIcon.setVisibility(View.GONE);
            }
            taptaptext.setTextColor(Color.parseColor("#111111"));
        } else {
            taptaptext.setText("未绑定");
            taptaptext.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setView(InitModel model) {
        // Row visibility is decided here once, from InitModel flags, install checks and InitConfig
        // values; later fetches change only the row texts.
        int enable_qq_login = model.getEnable_qq_login();
        int enable_sms_login = model.getEnable_sms_login();
        int enable_wechat_login = model.getEnable_wechat_login();
        int enable_taptap_login = model.getEnable_taptap_login();
        int enable_douyin_login = model.getEnable_douyin_login();
        boolean installQQ = NavigaterUtil.installQQ();
        boolean installWechat = NavigaterUtil.installWechat();
        boolean installDouyin = NavigaterUtil.installDouyin();
        //控制qq 微信 抖音 是否显示
        int enable_show_qq_login = model.getEnable_show_qq_login();
        int enable_show_wechat_login = model.getEnable_show_wechat_login();
        int enable_show_douyin_login = model.getEnable_show_douyin_login();
        String taptapClientID = InitConfig.getInstance().getTaptapClientID();

        String clientToken = InitConfig.getInstance().getClientToken();
        String clientServerUrl = InitConfig.getInstance().getClientServerUrl();

        // A flag of exactly 1 shows the phone row; any other value hides it.
        if (enable_sms_login == 1) {
            phonelayout.setVisibility(View.VISIBLE);
        } else {
            phonelayout.setVisibility(View.GONE);
        }
        // With enable_qq_login at 1, every inner branch sets VISIBLE, so neither the show flag nor
        // installQQ changes the outcome; any other enable value hides the row. The wechat and
        // douyin blocks below have the same shape.
        if (enable_qq_login == 1) {
            if (enable_show_qq_login == 1) {
                qqlayout.setVisibility(View.VISIBLE);
            } else {
                if (installQQ) {
                    qqlayout.setVisibility(View.VISIBLE);
                } else {
                    qqlayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            qqlayout.setVisibility(View.GONE);
        }
        if (enable_wechat_login == 1) {
            if (enable_show_wechat_login == 1) {
                wechatlayout.setVisibility(View.VISIBLE);
            } else {
                if (installWechat) {
                    wechatlayout.setVisibility(View.VISIBLE);
                } else {
                    wechatlayout.setVisibility(View.VISIBLE);
                }

            }

        } else {
            wechatlayout.setVisibility(View.GONE);
        }
        if(enable_douyin_login==1) {
            if (enable_show_douyin_login == 1) {
                douyinlayout.setVisibility(View.VISIBLE);
            } else {
                if (installDouyin) {
                    douyinlayout.setVisibility(View.VISIBLE);
                } else {
                    douyinlayout.setVisibility(View.VISIBLE);
                }

            }

        }
        else
            douyinlayout.setVisibility(View.GONE);
        // The taptap row needs the enable flag at 1 plus a non-empty client ID, client token and
        // server URL from InitConfig. If any one of these is missing, the row is hidden.
        if (enable_taptap_login == 1 ) {
            if(!FYStringUtils.isEmpty(taptapClientID)){
                if(!FYStringUtils.isEmpty(clientToken)){
                    if(!FYStringUtils.isEmpty(clientServerUrl)){
                        taptaplayout.setVisibility(View.VISIBLE);
                    }else {
                        taptaplayout.setVisibility(View.GONE);
                    }
                }else {
                    taptaplayout.setVisibility(View.GONE);
                }
            }else {
                taptaplayout.setVisibility(View.GONE);
            }
        }else {
            taptaplayout.setVisibility(View.GONE);
        }
        // Follows the four enable flags only. It stays visible when taptap is enabled but hidden
        // for an empty client ID, and it is hidden only when all four flags equal 0.
        if (enable_qq_login == 0 && enable_wechat_login == 0&&enable_douyin_login==0&&enable_taptap_login==0) {
            phonelayout2.setVisibility(View.GONE);
        } else {
            phonelayout2.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 1.点击账户注销按钮时
     * {
     * "event_id": "5020",
     * "event_name": "cancellation_start"
     * }
     */
    private void report5020EventId() {
        // Carries an empty properties string; it is sent from the logout row click, whatever the
        // certification status.
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5020");
        model.setEventName("cancellation_start");
        model.setProperties("");
        FYPPointReport.getInstance().track(model);
    }
    /**
     * 1、进入账户中心时
     * {
     * "event_id": "5011",
     * "event_name": "account_start"
     * }
     */
    private void report5011EventId() {
        // Carries an empty properties string; it is sent from initData each time the fragment's
        // data is initialized.
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5011");
        model.setEventName("account_start");
        model.setProperties("");
        FYPPointReport.getInstance().track(model);
    }
    /**
     * 点击绑定或解绑时
     * {
     * "event_id": "5016",
     * "event_name": "binding_change_start"
     * }
     *
     * @param type 用于判断是否绑定 0 为解绑 1 为绑定
     * @param mode 用于区分渠道 0 为微信 1 为 QQ 2 为抖音 3 为TapTap
     */
    private void report5016EventId(String type, String mode) {
        // Packs both codes as strings into a JSON object. For example, opening the wechat bind
        // flow sends type "1" and mode "0".
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("mode", mode);
        String properties = new JSONObject(map).toString();
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5016");
        model.setEventName("binding_change_start");
        model.setProperties(properties);
        FYPPointReport.getInstance().track(model);
    }
    /**
     * 绑定TapTap
     */
    private void taptapBind() {
        // Success and undo both refetch through getUserInfo. Success and error also notify
        // FYCallBackActionManager, while cancel does nothing.
        ITapTapBindActionListener iTapListener = new ITapTapBindActionListener() {
            @Override
            public void onBindSuccess(Map map) {
                FYCallBackActionManager.getInstance().setBindSuccess();
                getUserInfo();
            }

            @Override
            public void onBindError(String msg) {
                FYCallBackActionManager.getInstance().setBindFail(msg);
            }

            // Same finish-then-delayed-dialog handling as onExit in getUserInfo, including the
            // need for a Looper on the calling thread.
            @Override
            public void onExit(UserExitModel model) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigaterUtil.doShowExitDialog();
                    }
                }, 1000);
            }

            @Override
            public void onUndo(UndoModel model) {
                getUserInfo();
            }


            @Override
            public void onLogoutSuccess(LogoutModel logoutModel) {
                // Same finish-then-logout order as showExit and getUserInfo's onLogout.
                FYAPP.getInstance().getTopActivity().finish();
                FYPlatform.getInstance().logout();
            }

            @Override
            public void onBindCancel(String msg) {
            }

        };
        // A new controller is built per click, and BindAction reports its outcome only through the
        // listener above.
        TapTapController tapTapController = new TapTapController();
        tapTapController.BindAction(iTapListener);
    }
    /**
     * 绑定抖音
     */
    private void douyinBind() {
        // Nothing here receives the outcome of this flow; the rows change only when a later
        // getUserInfo call runs.
        NavigaterUtil.doOpenDouyinBind();
    }
}
