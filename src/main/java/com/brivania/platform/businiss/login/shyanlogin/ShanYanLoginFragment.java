/*
 * Shows a one-tap phone-number login screen: the number and carrier label from FYPShanYanManager,
 * a consent line with protocol, user-agreement and privacy links, and buttons that switch to the
 * general login page or to third-party logins. initView binds the views and registers each
 * clickable one with onClick; initData then fills text, builds the ShanYanController, decides
 * which third-party buttons appear and turns the consent line into links. Consent lives only in
 * the visibility of fycheckbox: VISIBLE means agreed. Each login button checks it and, without it,
 * opens a consent dialog whose agree button sets it and resumes the chosen login. Results come
 * back through loginListener or a per-call TapTap listener, which hand them to
 * FYCallBackActionManager, and on success or undo close the login screens.
 */
package com.brivania.platform.businiss.login.shyanlogin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYNoLineClickSpan;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.login.firstlogin.FirstLoginFragment;
import com.brivania.platform.businiss.login.taptaplogin.ITapTapLoginActionListener;
import com.brivania.platform.businiss.login.taptaplogin.TapTapController;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.manager.FYPLoginActivityManager;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick dispatches every tap by comparing the
 * view id with ids looked up by resource name.
 */
public class ShanYanLoginFragment extends BaseFragemt implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView phone;
    private TextView protocolName;
    private Button phoneLogin;
    private Button otherLogin;
    private LinearLayout llThirdLayout;
    private TextView thirdLoginText;
    private LinearLayout llThird;
    private RelativeLayout wechatLoginLayout;
    private ImageView wechatView;
    private RelativeLayout qqLoginLayout;
    private ImageView qqView;
    private RelativeLayout douyinLoginLayout;
    private ImageView douyinView;
    private RelativeLayout taptapLoginLayout;
    private ImageView taptapView;
    private TextView shanyanClause;
    private TextView webcaluse;
    private TextView webprivacy;
    private TextView fycheckbo1;
    private LinearLayout fychecklayout;
    private RelativeLayout fycheckboxrelayout;
    private Button fycheckbox;
    private RelativeLayout logo;
    private View phoneView;

    /**
     * Server init settings, read in initData. The clause and privacy taps skip the browser when it
     * is null, but showLoginView reads flags from it directly, so it must be loaded before
     * initData runs.
     */
    private InitModel initModel;
    /**
     * Created in initData around loginListener, so every phone-login result returns to this
     * fragment; onClick and the consent dialog call loginAction on it.
     */
    private ShanYanController shanYanController;
    /**
     * Built on the top activity in initData and cancelable. It is shown right before each phone
     * loginAction and dismissed by the listener callbacks that end a request.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        // Ids are resolved at runtime through FYResUtils.getId, so each branch compares against a
        // resource name rather than a compile-time constant.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_back_relayout")) {
            // Back pops this fragment when one was pushed, as otherlogin does with addToBackStack.
            // With an empty back stack the login is reported as cancelled with an empty message
            // and the top activity is closed.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                FYCallBackActionManager.getInstance().setLoginCancelInfo("");
                FYAPP.getInstance().getTopActivity().finish();
            }
        } else if (id == FYResUtils.getId("phonelogin")) {
            // Consent gate: a VISIBLE fycheckbox means the user agreed. Otherwise the
            // carrier-specific dialog opens, and its agree button starts the same login.
            if (fycheckbox.getVisibility() == View.VISIBLE) {
                // The loading dialog is shown before the request so the listener callbacks have
                // something to dismiss.
                loadingDialog.show();
                shanYanController.loginAction();
            } else {
                showShanyanPrivacyDialog("mobilelogin");
            }
        } else if (id == FYResUtils.getId("otherlogin")) {
            // Replaces the content container with the general login page, passing type twoPage;
            // adding to the back stack lets the back button here return to this screen.
            FirstLoginFragment firstLoginFragment = new FirstLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "twoPage");
            firstLoginFragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction()
                    .replace(FYResUtils.getId("content"), firstLoginFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else if (id == FYResUtils.getId("wechatlogin") || id == FYResUtils.getId("wechatview")) {
            // The wechat, qq, douyin and taptap branches share one pattern: the container or its
            // icon triggers it, agreement starts that login at once, and otherwise
            // showPrivacyDialog is told the option by a type string so its agree button can start
            // it.
            if (fycheckbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenWeChatLogin();
            } else {
                showPrivacyDialog("wechatlogin");
            }
        } else if (id == FYResUtils.getId("qqlogin") || id == FYResUtils.getId("iv_qq")) {
            if (fycheckbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenQQLogin();
            } else {
                showPrivacyDialog("qqlogin");
            }
        } else if (id == FYResUtils.getId("douyinlogin") || id == FYResUtils.getId("iv_douyin")) {
            if (fycheckbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenDouyinLogin();
            } else {
                showPrivacyDialog("douyinlogin");
            }
        } else if (id == FYResUtils.getId("taptaplogin") || id == FYResUtils.getId("iv_taptap")) {
            if (fycheckbox.getVisibility() == View.VISIBLE) {
                taptapLogin();
            } else {
                showPrivacyDialog("taptaplogin");
            }
        } else if (id == FYResUtils.getId("shanyanclause")) {
            // The three terms links open in the browser without any consent check.
            NavigaterUtil.openBrowser(FYPShanYanManager.getInstance().getProtocolUrl());
        } else if (id == FYResUtils.getId("webcaluse")) {
            // If FYModelManager had no init model the field is null and the tap is ignored.
            if (initModel != null) {
                NavigaterUtil.openBrowser(initModel.getService_url());
            }
        } else if (id == FYResUtils.getId("webprivacy")) {
            if (initModel != null) {
                NavigaterUtil.openBrowser(initModel.getPrivacy_url());
            }
        } else if (id == FYResUtils.getId("fycheckbox") || id == FYResUtils.getId("fycheckbo1")
                || id == FYResUtils.getId("fycheckboxrelayout")) {

            // Tapping the mark, its label or the surrounding layout flips consent. A GONE view
            // takes no taps, so while unchecked only the label or layout can turn it on, and
            // tapping the visible mark turns it off.
            if (fycheckbox.getVisibility() == View.GONE) {
                fycheckbox.setVisibility(View.VISIBLE);
            } else {
                fycheckbox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        int layoutId = FYResUtils.getLayoutId("fy_land_shanyanlogin");
        // Landscape is the default; only orientation "1" picks the portrait layout, and any other
        // value, null included, stays landscape.
        if ("1".equals(InitConfig.getInstance().getmOrientation())) return FYResUtils.getLayoutId("fy_portrait_shanyanlogin");
        return layoutId;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Each view is found by resource name; a name absent from the chosen layout gives null
        // from findViewById, and the setOnClickListener calls below then throw.
        backLayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        phone = rootView.findViewById(FYResUtils.getId("phone"));
        protocolName = rootView.findViewById(FYResUtils.getId("phonecotrol"));
        phoneLogin = rootView.findViewById(FYResUtils.getId("phonelogin"));
        otherLogin = rootView.findViewById(FYResUtils.getId("otherlogin"));
        llThirdLayout = rootView.findViewById(FYResUtils.getId("ll_third_layout"));
        thirdLoginText = rootView.findViewById(FYResUtils.getId("thirdlogintext"));
        llThird = rootView.findViewById(FYResUtils.getId("ll_third"));
        wechatLoginLayout = rootView.findViewById(FYResUtils.getId("wechatlogin"));
        wechatView = rootView.findViewById(FYResUtils.getId("wechatview"));
        qqLoginLayout = rootView.findViewById(FYResUtils.getId("qqlogin"));
        qqView = rootView.findViewById(FYResUtils.getId("iv_qq"));
        douyinLoginLayout = rootView.findViewById(FYResUtils.getId("douyinlogin"));
        douyinView = rootView.findViewById(FYResUtils.getId("iv_douyin"));
        taptapLoginLayout = rootView.findViewById(FYResUtils.getId("taptaplogin"));
        taptapView = rootView.findViewById(FYResUtils.getId("iv_taptap"));
        shanyanClause = rootView.findViewById(FYResUtils.getId("shanyanclause"));
        webcaluse = rootView.findViewById(FYResUtils.getId("webcaluse"));
        webprivacy = rootView.findViewById(FYResUtils.getId("webprivacy"));
        fycheckbo1 = rootView.findViewById(FYResUtils.getId("fycheckbo1"));
        fychecklayout = rootView.findViewById(FYResUtils.getId("fychecklayout"));
        fycheckboxrelayout = rootView.findViewById(FYResUtils.getId("fycheckboxrelayout"));
        fycheckbox = rootView.findViewById(FYResUtils.getId("fycheckbox"));
        phoneView = rootView.findViewById(FYResUtils.getId("phoneview"));
        logo = rootView.findViewById(FYResUtils.getId("logo"));
        // String.valueOf turns whatever getDisplayLogo returns into text, and only "1" shows a
        // logo. The drawable then follows the same orientation rule as getLayoutId: "1" is
        // portrait, anything else landscape.
        if (String.valueOf(InitConfig.getInstance().getDisplayLogo()).equals("1")) {
            int landDrawable = FYResUtils.getDrawableId("fy_land_logo");
            int portDrawable = FYResUtils.getDrawableId("fy_portait_logo");
            // Both drawables are loaded, but only the one matching orientation is applied.
            Drawable landDrawableRes = FYResUtils.getDrawableRes(landDrawable);
            Drawable portDrawableRes = FYResUtils.getDrawableRes(portDrawable);
            if ("1".equals(InitConfig.getInstance().getmOrientation())) {
                logo.setBackground(portDrawableRes);
            } else {
                logo.setBackground(landDrawableRes);
            }

        } else {
            // Removes any background the layout gave the logo view.
            logo.setBackground(null);
        }
        // Every view onClick handles is registered here; a view added to onClick must also be
        // added to this list or its taps never arrive.
        phoneLogin.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        qqView.setOnClickListener(this);
        douyinLoginLayout.setOnClickListener(this);
        douyinView.setOnClickListener(this);
        taptapLoginLayout.setOnClickListener(this);
        taptapView.setOnClickListener(this);
        shanyanClause.setOnClickListener(this);
        webcaluse.setOnClickListener(this);
        webprivacy.setOnClickListener(this);
        fycheckbo1.setOnClickListener(this);
        fycheckboxrelayout.setOnClickListener(this);
        fycheckbox.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // initData writes into views found in initView, so it must run after it.
        phone.setText(FYPShanYanManager.getInstance().getNumber());
        // The signal type picks the carrier label: "CT" and "CU" each have their own text, and any
        // other value, null included, gets the third.
        String type = FYPShanYanManager.getInstance().getTelecoSignalType();
        if ("CT".equals(type)) {
            protocolName.setText("天翼账号提供认证服务");
        } else if ("CU".equals(type)) {
            protocolName.setText("中国联通提供认证服务");
        } else {
            protocolName.setText("中国移动提供认证服务");
        }
        // The protocol name is wrapped in book-title brackets with a trailing enumeration comma,
        // so it reads as the first of the listed agreements.
        shanyanClause.setText("《" + FYPShanYanManager.getInstance().getProtocolName() + "》、");
        // Loaded before showLoginView, which reads the enable flags from it.
        initModel = FYModelManager.getInstance().getOnInitModel();
        // loginListener is a field initializer, so it already exists when initData builds the
        // controller.
        shanYanController = new ShanYanController(loginListener);
        // Must follow the initModel assignment above.
        showLoginView();
        // The dialog is bound to whichever activity is on top when initData runs.
        loadingDialog = new LoadingDialog(FYAPP.getInstance().getTopActivity());
        loadingDialog.setCancelable(true);
        String html = initHtmlShanYanText(FYPShanYanManager.getInstance().getProtocolUrl(),FYPShanYanManager.getInstance().getProtocolName());
        // startLen 7 is the length of the prefix before its space. endLen adds the raw HTML
        // length, which is longer than the rendered link text, so the range passed to
        // textLink2Click reaches the end of the shown text and takes in every link after the
        // prefix.
        int len = html.length();
        int startLen = 7;
        int endLen = startLen + len;
        String labelStr = "我已阅读并同意 " + html;
        textLink2Click(labelStr, startLen, endLen);
    }

    /**
     * Builds the two-link HTML, user agreement then privacy, for the third-party consent dialog.
     * It reads the init model fresh from FYModelManager, so it throws if none is loaded.
     */
    private String initHtmlText(String msg1, String msg2) {
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        String html = "<a href='" + initModel.getService_url() + "'>《用户协议》</a> 和<a href='" + initModel.getPrivacy_url() + "'> 《隐私条款》</a>";
        return html;
    }

    /**
     * Builds the carrier protocol link, then the user agreement and privacy links. protocolUrl is the
     * protocol URL and protocolTitle its display name. Throws if there is no init model.
     */
    private String initHtmlShanYanText(String protocolUrl, String protocolTitle) {
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        String html = "<a href='" + protocolUrl + "'>《" + protocolTitle + "》、</a>" + "<a href='" + initModel.getService_url() + "'> 《用户协议》 </a> 和<a href='" + initModel.getPrivacy_url() + "'> 《隐私条款》 </a>";
        return html;
    }

    /**
     * Consent dialog for third-party logins; type names the option to start on agree. Its text
     * lists only the user-agreement and privacy links, while showShanyanPrivacyDialog also lists
     * the carrier protocol.
     */
    private void showPrivacyDialog(final String type) {
        String msg2 = "";
        String html = initHtmlText(msg2, msg2);
        int len = html.length();
        // startLen 6 is the length of the prefix before its two spaces; it reaches
        // FYSmallPoPDialog through setStartLen, together with setLinkWeb(true).
        int startLen = 6;
        String content = "请阅读并同意  " + html;
        // Both button backgrounds come from FYPDrawableUtil with the same 1 and 100 arguments and
        // differ only in colour: theme colour for agree, grey for decline. Color.parseColor throws
        // if the theme colour is not a valid colour string.
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(InitConfig.getInstance().getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("用户协议及隐私保护");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#FFFFFF");
        dialog.setContentStr(content);
        dialog.setContent2Hide(false);
        dialog.setContentLeft(true);
        dialog.setContent2Str("我们将严格保护你的个人信息安全");
        dialog.setmSureStr("同意并继续");
        dialog.setmCancelStr("不同意");
        dialog.setmCancelColor("#999999");
        dialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        dialog.setLinkWeb(true);
        dialog.setStartLen(startLen);
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String clickWay) {
                // Consent is set first, so later taps pass the gate in onClick directly; then the
                // option named by type starts and result "1" is reported.
                fycheckbox.setVisibility(View.VISIBLE);
                // mobilelogin only records consent here; the phone button uses
                // showShanyanPrivacyDialog, which starts the login itself.
                if ("mobilelogin".equals(type)) {
                } else if ("qqlogin".equals(type)) {
                    NavigaterUtil.doOpenQQLogin();
                } else if ("wechatlogin".equals(type)) {
                    NavigaterUtil.doOpenWeChatLogin();
                } else if ("douyinlogin".equals(type)) {
                    NavigaterUtil.doOpenDouyinLogin();
                } else if ("taptaplogin".equals(type)) {
                    taptapLogin();
                }
                report5007EventId("1");
            }

            @Override
            public void onCancelClicked(String clickWay) {
                // Declining leaves consent unchanged and only reports "0".
                report5007EventId("0");
            }
        });
        // Taps on links inside the dialog text arrive as clickWay, which goes straight to
        // openBrowser.
        dialog.setOnContinueWebClickClick(new FYSmallPoPDialog.OnContinueWebClick() {
            @Override
            public void onContinueClicked(String clickWay) {
                NavigaterUtil.openBrowser(clickWay);
            }
        });
        // Shown on the top activity's framework FragmentManager with an empty tag. Event 5006
        // fires on every display, while 5007 fires only when the user answers.
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        report5006EventId();
    }

    /**
     * Same dialog as showPrivacyDialog, but the content also names the carrier protocol, and
     * agreeing with type mobilelogin shows the loading dialog and calls loginAction, matching the
     * direct path in onClick.
     */
    private void showShanyanPrivacyDialog(final String type) {
        String html = initHtmlShanYanText(FYPShanYanManager.getInstance().getProtocolUrl(),FYPShanYanManager.getInstance().getProtocolName());
        int len = html.length();
        int startLen = 6;
        String content = "请阅读并同意  " + html;
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(InitConfig.getInstance().getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("用户协议及隐私保护");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#FFFFFF");
        dialog.setContentStr(content);
        dialog.setContent2Hide(false);
        dialog.setContentLeft(true);
        dialog.setContent2Str("我们将严格保护你的个人信息安全");
        dialog.setmSureStr("同意并继续");
        dialog.setmCancelStr("不同意");
        dialog.setmCancelColor("#999999");
        dialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        dialog.setLinkWeb(true);
        dialog.setStartLen(startLen);
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String clickWay) {
                fycheckbox.setVisibility(View.VISIBLE);
                if ("mobilelogin".equals(type)) {
                    loadingDialog.show();
                    shanYanController.loginAction();
                }
                report5007EventId("1");
            }

            @Override
            public void onCancelClicked(String clickWay) {
                report5007EventId("0");
            }
        });
        dialog.setOnContinueWebClickClick(new FYSmallPoPDialog.OnContinueWebClick() {
            @Override
            public void onContinueClicked(String clickWay) {
                NavigaterUtil.openBrowser(clickWay);
            }
        });
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        report5006EventId();
    }

    /**
     * Receives the outcome of shanYanController.loginAction. Callbacks that end a request dismiss
     * the loading dialog only if it exists and is showing.
     */
    private IShanLoginListener loginListener = new IShanLoginListener() {
        @Override
        public void onLoginError(Map map) {
            // Errors only close the loading dialog; the screen stays open and consent is kept.
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onLoginSuccess(LoginModel loginModel, String type) {
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            // Order matters: the result goes to FYCallBackActionManager before the top activity
            // finishes, then the carrier auth activity closes and the history listener, if set,
            // gets an empty map.
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, type);
            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();
            if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                HashMap params = new HashMap<>();
                FYPHistoryActivityManager.getInstance().getListener().result(params);
            }
        }

        @Override
        public void onLoginCancel(String msg) {

        }

        @Override
        public void onUndo(UndoModel undoModel) {
            // Undo closes the top activity and the auth activity, then hands undoModel to
            // doLoginUndoDialog with the tag "moblielogin".
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();
            NavigaterUtil.doLoginUndoDialog(undoModel, "moblielogin");
        }

        @Override
        public void onServerError(String msg) {
            // Server errors, like login errors, only close the loading dialog.
            if (loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onLoginExtend(Map extendMap) {

        }
    };

    /**
     * Starts login through a new TapTapController on each call. Success hands the result to
     * FYCallBackActionManager, closes the auth activity and notifies both the login and the
     * history listener, each with its own empty map. This path neither finishes the top activity
     * nor touches the loading dialog, which it never shows.
     */
    private void taptapLogin() {
        ITapTapLoginActionListener listener = new ITapTapLoginActionListener() {
            @Override
            public void onLoginSuccess(LoginModel loginModel, String type) {
                FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, type);
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap params = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(params);
                }
                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap params = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(params);
                }
            }

            @Override
            public void onLoginCancel(String msg) {

            }

            @Override
            public void onUndo(UndoModel undoModel) {
                // Undo notifies the same two listeners as success before opening the undo dialog
                // tagged "taptap".
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap params = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(params);
                }
                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap params = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(params);
                }
                NavigaterUtil.doLoginUndoDialog(undoModel, "taptap");
            }

            @Override
            public void onLoginError(Map map) {

            }

            @Override
            public void onServerError(String msg) {

            }

            @Override
            public void onLoginExtend(Map extendMap) {

            }
        };
        new TapTapController().loginAction(listener);

    }

    private void report5006EventId() {
        // Reports event 5006, privacy_start, with empty properties each time a consent dialog
        // opens.
        FYPPointReportModel eventModel=new FYPPointReportModel();
        eventModel.setEventId("5006");
        eventModel.setEventName("privacy_start");
        eventModel.setProperties("");
        FYPPointReport.getInstance().track(eventModel);
    }

    /**
     * result is "1" for agree and "0" for decline, giving properties {"privacy_result":"1"} or
     * {"privacy_result":"0"}.
     */
    private void report5007EventId(String result) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("privacy_result", result);
        JSONObject extJson = new JSONObject(extra);
        String string = extJson.toString();
        FYPPointReportModel eventModel=new FYPPointReportModel();
        eventModel.setEventId("5007");
        eventModel.setEventName("privacy_result");
        eventModel.setProperties(string);
        FYPPointReport.getInstance().track(eventModel);
    }

    /**
     * Sets each third-party button's visibility from local app ids in InitConfig and server flags
     * in initModel, after logging every input as event 40004. A provider appears only when its
     * enable flag is 1 and its id is non-empty. For wechat, qq and douyin an enable_show flag of 0
     * also requires the app to be installed, while any other value shows it regardless. TapTap
     * needs three non-empty values and ignores installation.
     */
    private void showLoginView() {
        //微信id
        String wxId =InitConfig.getInstance().getmWeixinAppId();
        //qq id
        String qqId = InitConfig.getInstance().getmQQAppId();
        //tapTap
        String clientId=InitConfig.getInstance().getTaptapClientID();
        String clientToken=InitConfig.getInstance().getClientToken();
        String clientUrl=InitConfig.getInstance().getClientServerUrl();
        //抖音
        String douyinClientkey=InitConfig.getInstance().getDouyinClientkey();
        String themeColor = InitConfig.getInstance().getThemeColor();
        // initModel must be non-null here; the flags are plain ints and 1 is the only value that
        // enables a provider below.
        int enable_qq_login = initModel.getEnable_qq_login();
        int enable_sms_login = initModel.getEnable_sms_login();
        int enable_wechat_login = initModel.getEnable_wechat_login();
        int enable_douyin_login = initModel.getEnable_douyin_login();
        int enable_taptap_login = initModel.getEnable_taptap_login();
        boolean installQQ=NavigaterUtil.installQQ();
        boolean installWechat=NavigaterUtil.installWechat();
        boolean installDouyin=NavigaterUtil.installDouyin();
        int enable_show_qq_login = initModel.getEnable_show_qq_login();
        int enable_show_wechat_login = initModel.getEnable_show_wechat_login();
        int enable_show_douyin_login = initModel.getEnable_show_douyin_login();
        // The log carries every id, token, url, flag and install result the rules below use, each
        // flag turned into a string.
        LogService.init()
                .eventId("40004")
                .desc("登录业务-ShanYanLoginFragment-按钮显示条件")
                .chain("login")
                .addExtra("wxId", wxId)
                .addExtra("qqId", qqId)
                .addExtra("clientId", clientId)
                .addExtra("clientToken", clientToken)
                .addExtra("clientUrl", clientUrl)
                .addExtra("douyinClientKey", douyinClientkey)
                .addExtra("showQQLogin", ""+enable_qq_login)
                .addExtra("showSmsLogin", ""+enable_sms_login)
                .addExtra("showWechatLogin", ""+enable_wechat_login)
                .addExtra("showTapTapLogin", ""+enable_taptap_login)
                .addExtra("showDouyinLogin", ""+enable_douyin_login)
                .addExtra("isInstallQQ", ""+installQQ)
                .addExtra("isInstallWechat", ""+installWechat)
                .addExtra("isInstallDouyin", ""+installDouyin)
                .addExtra("installShowQQLogin", ""+enable_show_qq_login)
                .addExtra("installShowWechatLogin", ""+enable_show_wechat_login)
                .addExtra("installShowDouyinLogin", ""+enable_show_douyin_login)
                .report();
        // Example: enable_wechat_login 1, a non-empty wxId, enable_show_wechat_login 0 and no app
        // installed gives GONE; the same with enable_show 1 gives VISIBLE; enable_wechat_login 0
        // gives GONE whatever else holds.
        if (enable_wechat_login == 1 && !FYStringUtils.isEmpty(wxId)) {
            //微信登录合法
            if (enable_show_wechat_login==0){
                if (installWechat){
                    //安装了微信
                    wechatLoginLayout.setVisibility(View.VISIBLE);
                    // The container and its icon always get the same visibility in each case.
                    wechatView.setVisibility(View.VISIBLE);
                }else {
                    //没有安装微信
                    wechatLoginLayout.setVisibility(View.GONE);
                    wechatView.setVisibility(View.GONE);
                }
            }else {
                //不参考设备
                wechatLoginLayout.setVisibility(View.VISIBLE);
                wechatView.setVisibility(View.VISIBLE);
            }
        } else {
            //微信登录不合法
            wechatLoginLayout.setVisibility(View.GONE);
            wechatView.setVisibility(View.GONE);
        }

        // Same rules as wechat, with the installed test written the other way round.
        if (enable_qq_login == 1 && !FYStringUtils.isEmpty(qqId)) {
            //QQ登录合法
            if (enable_show_qq_login==0){
                if (!installQQ){
                    //没有安装QQ
                    qqLoginLayout.setVisibility(View.GONE);
                    qqView.setVisibility(View.GONE);
                }else {
                    //安装了QQ
                    qqLoginLayout.setVisibility(View.VISIBLE);
                    qqView.setVisibility(View.VISIBLE);
                }
            }else {
                //不参考设备
                qqLoginLayout.setVisibility(View.VISIBLE);
                qqView.setVisibility(View.VISIBLE);
            }
        } else {
            //QQ登录不合法
            qqLoginLayout.setVisibility(View.GONE);
            qqView.setVisibility(View.GONE);
        }

        // Same rules again, keyed on the douyin client key and install check.
        if (enable_douyin_login == 1 && !FYStringUtils.isEmpty(douyinClientkey)) {
            //抖音登录合法
            if (enable_show_douyin_login==0){
                if (installDouyin){
                    //安装了抖音
                    douyinLoginLayout.setVisibility(View.VISIBLE);
                    douyinView.setVisibility(View.VISIBLE);
                }else {
                    //没有安装抖音
                    douyinLoginLayout.setVisibility(View.GONE);
                    douyinView.setVisibility(View.GONE);
                }
            }else {
                //不参考设备
                douyinLoginLayout.setVisibility(View.VISIBLE);
                douyinView.setVisibility(View.VISIBLE);
            }
        } else {
            //抖音不合法
            douyinLoginLayout.setVisibility(View.GONE);
            douyinView.setVisibility(View.GONE);
        }

        // TapTap is shown only when enabled and clientId, clientToken and clientUrl are all
        // non-empty; installation is not checked.
        if (enable_taptap_login == 1 && !FYStringUtils.isEmpty(clientId) && !FYStringUtils.isEmpty(clientToken) && !FYStringUtils.isEmpty(clientUrl)) {
            //taptap登录合法
            taptapLoginLayout.setVisibility(View.VISIBLE);
            taptapView.setVisibility(View.VISIBLE);
        } else {
            //taptap登录不合法
            taptapLoginLayout.setVisibility(View.GONE);
            taptapView.setVisibility(View.GONE);
        }

        // The third-party section hides only when all four enable flags are 0, judged on those
        // flags alone. Example: enable_qq_login 2 counts as enabled here, so the header and row
        // stay visible even though the qq button was hidden above.
        if (enable_wechat_login == 0 && enable_qq_login == 0 && enable_douyin_login == 0 && enable_taptap_login == 0) {
            llThird.setVisibility(View.GONE);
            thirdLoginText.setVisibility(View.GONE);
            llThirdLayout.setVisibility(View.GONE);
            // Only orientation "0" touches phoneView: it shows when the section hides and hides
            // when the section shows; other orientations leave it as the layout set it.
            if ("0".equals(InitConfig.getInstance().getmOrientation())) {
                phoneView.setVisibility(View.VISIBLE);
            }

        } else {
            llThirdLayout.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            thirdLoginText.setVisibility(View.VISIBLE);
            if ("0".equals(InitConfig.getInstance().getmOrientation())) {
                phoneView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Turns the consent text into browser links without underline. Every URLSpan between startLen
     * and endLen is replaced by an FYNoLineClickSpan over the same range.
     */
    private void textLink2Click(String str, int startLen, int endLen) {
        // 设置特殊TextView跳转
        Spanned html=null;
        // FROM_HTML_MODE_LEGACY exists from API 24 (N); older releases use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(str,Html.FROM_HTML_MODE_LEGACY);
        }else {
            html = Html.fromHtml(str);
        }

        fycheckbo1.setText(html);
        fycheckbo1.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast relies on the movement method set just above, which makes the TextView keep its
        // text as a Spannable holding the URLSpans fromHtml created.
        Spannable spannable = (Spannable) fycheckbo1.getText();
        URLSpan[] urlSpans = spannable.getSpans(startLen, endLen, URLSpan.class);
        // The builder copies the text, and clearSpans drops every span, styling from fromHtml
        // included, so only the click spans added in the loop remain.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(html);
        spannableBuilder.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            int flags = spannableBuilder.getSpanFlags(urlSpan);
            // The URL is copied into a final local so each click span opens its own link.
            final String link = urlSpan.getURL();

            FYNoLineClickSpan noLineClickSpan = new FYNoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    NavigaterUtil.openBrowser(link);
                }
            };
            // Positions come from the TextView's Spannable, which holds the same characters as the
            // builder, so each click span covers exactly the old link text.
            spannableBuilder.setSpan(noLineClickSpan,
                    spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), flags);
            spannableBuilder.removeSpan(urlSpan);
        }
        // Replaces the text; the movement method set earlier still routes taps to the
        // FYNoLineClickSpan objects.
        fycheckbo1.setText(spannableBuilder);
    }
}
