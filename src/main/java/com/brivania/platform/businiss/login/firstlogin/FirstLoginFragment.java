/*
 * Shows the phone-number login page with its third-party login buttons, and holds every login
 * action until the user has agreed to the terms. initView binds the widgets and creates the
 * loading dialog. initData reads the InitModel, builds the controller with loginListener, decides
 * which buttons are visible and renders the agreement line with clickable links. A tap on a login
 * button runs the login at once when the checkbox button is visible; otherwise it opens a privacy
 * dialog whose confirm button marks agreement and then repeats the same action. SMS login sends a
 * code through FirstLoginController, whose extend callback pushes FYViewCodeFragment onto the back
 * stack, while third-party logins go through NavigaterUtil or TapTapController.
 */
package com.brivania.platform.businiss.login.firstlogin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.brivania.platform.businiss.login.taptaplogin.ITapTapLoginActionListener;
import com.brivania.platform.businiss.login.taptaplogin.TapTapController;
import com.brivania.platform.businiss.login.viewcode.FYViewCodeFragment;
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
import com.brivania.platform.widget.FYVcViewCode;
import com.brivania.platform.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts two layouts of one page: loginlayout with the phone field when SMS login is enabled,
 * otherwise otherloginlayout with stand-alone third-party buttons. Each provider therefore has a
 * button in both sets, and onClick routes both to the same action.
 */
public class FirstLoginFragment extends BaseFragemt implements View.OnClickListener {

    private EditText phone;
    private FYVcViewCode code;
    /**
     * Its visibility is the agreement flag and VISIBLE means agreed. onClick toggles it, the
     * privacy dialog's confirm sets it VISIBLE, and showLoginView forces it VISIBLE when
     * ischeckBook is set.
     */
    private Button checkbox;
    private RelativeLayout checkBoxRelayout;
    private Button loginBtn;
    /**
     * Set to true once a code has been sent, so any later showLoginView call keeps the checkbox
     * shown.
     */
    private boolean ischeckBook;
    private ImageView ivClear;
    /**
     * Main-layout provider buttons; their twins in the stand-alone layout are the *OtherLogin
     * buttons, and showLoginView always gives each pair the same visibility.
     */
    private RelativeLayout wechatlogin, qqlogin, douyinLogin, taptapLogin;
    private ImageView ivQQ, ivDouyin;
    private ImageView wechatview;
    private LinearLayout otherloginlayout, loginlayout;
    private LinearLayout fychecklayout;
    private View otherloginlayout1, otherloginlayout2;
    private TextView mCheckBoxTextView;
    private Button wexinOtherLogin, qqOtherLogin, douyinOtherLogin;
    private Button taptapOtherLogin;
    /**
     * Read in initData; showLoginView dereferences it without a check, so it must be non-null by
     * then, while the two agreement links in onClick test it first.
     */
    private InitModel initModel;
    private RelativeLayout ivBackRelayout;
    /**
     * A new instance is created for each successful code send in onLoginExtend.
     */
    private FYViewCodeFragment fyViewCodeFragment;
    private LinearLayout llThird;
    private TextView thirdlogintext;
    private TextView noThirdInstall;
    private TextView webclause, webprivatetext;
    /**
     * Created in initData with loginListener, so every SMS result comes back through that
     * listener.
     */
    private FirstLoginController mController;
    /**
     * Filled from the fragment arguments; inside showPrivacyDialog the String parameter of the
     * same name hides this field.
     */
    private String type = "";
    private ImageView ivTaptap;
    private View phoneview;
    private View phoneLine;
    private RelativeLayout logo;
    /**
     * Shown only for the SMS code request and dismissed by loginListener callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * 初始化contentView
     */
    @Override
    public int getLayoutId() {
       // The portrait layout is the default; only an orientation value of exactly "0" selects the
       // landscape layout.
       int layoutId= FYResUtils.getLayoutId("fy_portrait_phone_login");
       if("0".equals(InitConfig.getInstance().getmOrientation())) {
           layoutId= FYResUtils.getLayoutId("fy_land_phone_login");
       }
        return layoutId;

    }

    @Override
    public void initView(View mFragmentView) {
        super.initView(mFragmentView);
        // The dialog is tied to the activity on top at this moment; setView then binds every
        // widget that initData and onClick use later.
        loadingDialog=new LoadingDialog(FYAPP.getInstance().getTopActivity());
        setView(mFragmentView);
    }

    @Override
    public void initData() {
        super.initData();
        // showLoginView below reads this model's switches directly.
        initModel = FYModelManager.getInstance().getOnInitModel();
        if (null != getArguments()) {
            type = getArguments().getString("type");
        }
        // The controller must exist before any button can send a code; showLoginView then sets
        // button visibility from the model just read.
        mController = new FirstLoginController(loginListener);
        showLoginView();
        // The agreement sentence is raw HTML. start 7 is the length of the seven-character phrase
        // before the two spaces. end adds the raw markup length, which exceeds the rendered text
        // because fromHtml strips the tags, so the span search in textLink2Click reaches both
        // links.
        String htmlText = initHtmlText("", "");
        int end = htmlText.length() + 7;
        textLink2Click("我已阅读并同意  " + htmlText, 7, end);
        LogService.init().desc("页面显示-手机登录页面").eventId("40014").report();
    }

    @Override
    public void managerPage(Bundle mBundle) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back pops the code page when one is on the stack; with nothing to pop, the login is
        // reported as cancelled with an empty message and the top activity closes.
        if (id == FYResUtils.getId("iv_back_relayout")) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }else {
                FYCallBackActionManager.getInstance().setLoginCancelInfo("");
                FYAPP.getInstance().getTopActivity().finish();
            }

        } else if (id == FYResUtils.getId("iv_clear")) {
            phone.setText("");
        } else if (id == FYResUtils.getId("fycheckbox") || id == FYResUtils.getId("fycheckbo1") || id == FYResUtils.getId("fycheckboxrelayout")) {

            // The box, its label and their container all toggle the same state, so tapping the
            // label acts like tapping the box.
            if (checkbox.getVisibility() == View.GONE) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }

        } else if (id == FYResUtils.getId("loginbtn")) {
            // An empty number does nothing: no loading dialog and no privacy dialog appear.
            String phonestr = phone.getText().toString();
            if (phonestr.length() == 0) {
                return;
            }
            // With agreement, the loading dialog shows and the code request starts, and its result
            // arrives in loginListener. Without it, the dialog is told to repeat "mobilelogin"
            // once the user agrees.
            if (checkbox.getVisibility() == View.VISIBLE) {
                showLoading();
                mController.vCodeSend(phonestr);
            } else {
                showPrivacyDialog("mobilelogin");
            }


        } else if (id == FYResUtils.getId("wechatlogin") || id == FYResUtils.getId("wechatview")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenWeChatLogin();
            } else {
                showPrivacyDialog("wechatlogin");
            }
        } else if (id == FYResUtils.getId("qqlogin") || id == FYResUtils.getId("iv_qq")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenQQLogin();
            } else {
                showPrivacyDialog("qqlogin");
            }
        } else if (id == FYResUtils.getId("taptaplogin") || id == FYResUtils.getId("iv_taptap")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                taptapLogin();
            } else {
                showPrivacyDialog("taptaplogin");
            }
        }
        else if (id == FYResUtils.getId("wexinOtherLogin")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenWeChatLogin();
            } else {
                showPrivacyDialog("wechatlogin");
            }

        } else if (id == FYResUtils.getId("taptapOtherLogin")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                taptapLogin();
            } else {
                showPrivacyDialog("taptaplogin");
            }

        } else if (id == FYResUtils.getId("qqOtherLogin")) {

            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenQQLogin();
            } else {
                showPrivacyDialog("qqlogin");
            }
        } else if (id == FYResUtils.getId("douyinlogin")||id == FYResUtils.getId("iv_douyin")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenDouyinLogin();
            } else {
                showPrivacyDialog("douyinlogin");
            }
        } else if (id == FYResUtils.getId("douyinOtherLogin")) {
            if (checkbox.getVisibility() == View.VISIBLE) {
                NavigaterUtil.doOpenDouyinLogin();
            } else {
                showPrivacyDialog("douyinlogin");
            }
        } else if (id == FYResUtils.getId("webclause")) {
            // These links open only once the model has loaded; otherwise the tap is ignored.
            if (initModel != null) {
                NavigaterUtil.openBrowser(this.initModel.getService_url());
            }
        } else if (id == FYResUtils.getId("webprivatetext")) {
            if (initModel != null) {
                NavigaterUtil.openBrowser(this.initModel.getPrivacy_url());
            }
        }
    }

    /**
     * Any non-empty text shows the clear icon and makes the button text opaque white. Empty text
     * hides the icon and uses #80FFFFFF, white at alpha 0x80 of 0xFF, about half. Only the colour
     * changes and the button stays clickable, which is why onClick checks the length itself.
     */
    private void initEdtext() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    loginBtn.setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    ivClear.setVisibility(View.GONE);
                    loginBtn.setTextColor(Color.parseColor("#80FFFFFF"));
                }
            }
        });
    }

    /**
     * onLoginSuccess, onLoginError and onLoginExtend dismiss the loading dialog and re-enable the
     * login button; onLoginCancel does nothing and onUndo touches neither.
     */
    private IFirstLoginListener loginListener = new IFirstLoginListener() {
        @Override
        public void onLoginSuccess(LoginModel mLoginInfo, String loginType) {
            dismissLoading();
            // The result goes to the callback manager before the top activity is finished, so it
            // is recorded before the screen closes; the FYPShanYanManager auth activity is closed
            // as well.
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(mLoginInfo, loginType);


            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();


            // A registered history-page listener gets an empty map, which carries only the signal
            // and no data.
            if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                HashMap result = new HashMap<>();
                FYPHistoryActivityManager.getInstance().getListener().result(result);
            }

            loginBtn.setEnabled(true);
        }

        @Override
        public void onLoginError(Map mData) {
            dismissLoading();
            loginBtn.setEnabled(true);
        }

        @Override
        public void onLoginCancel(String msg) {

        }

        @Override
        public void onLoginExtend(Map data) {
            dismissLoading();
            // Concatenating with "" turns a missing type into "null", so the comparison cannot
            // throw; any type other than "sendVcode" only re-enables the button.
            if ("sendVcode".equals(data.get("type") + "")) {
                LogService.init().eventId("40005").desc("星云登录业务-发送验证码").report();
                // The cast expects an Integer under secTemp; that value becomes the countdown the
                // code page starts from.
                int tempSec = (int) data.get("secTemp");
                fyViewCodeFragment = new FYViewCodeFragment();
                fyViewCodeFragment.setPhoneTextStr(phone.getText().toString());
                fyViewCodeFragment.setTempSec(tempSec);
                // The code page is told the code was already requested, and ischeckBook records
                // that agreement was given.
                fyViewCodeFragment.setGetCode(true);
                ischeckBook = true;
                // Replacing the content container and adding to the back stack lets the back
                // button in onClick pop back to this page. commitAllowingStateLoss lets the commit
                // proceed even after the activity has saved its state, at the cost of the change
                // not being part of that saved state.
                getFragmentManager().beginTransaction()
                        .replace(FYResUtils.getId("content"), fyViewCodeFragment).addToBackStack(null).commitAllowingStateLoss();
                report5004EventId();
            }
            loginBtn.setEnabled(true);
        }

        @Override
        public void onUndo(UndoModel undoModel) {
            // The login screens close first, then the undo dialog opens with the source tag
            // "moblielogin" spelled as shown.
            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();

            NavigaterUtil.doLoginUndoDialog(undoModel, "moblielogin");
        }
    };


    /**
     * type names the action to repeat on agreement and must be one of the five keys checked in
     * onContinueClicked; any other value means agreeing only marks the checkbox.
     */
    private void showPrivacyDialog(final String type) {
        String htmlText = initHtmlText("", "");
        int mEnd = htmlText.length();
        String text = "请阅读并同意  " + htmlText;

        // The confirm button background uses the theme colour and the cancel background uses grey;
        // the other int arguments go to FYPDrawableUtil as given.
        Drawable drawableSure = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1
                , 100, Color.parseColor(InitConfig.getInstance().getThemeColor()));

        Drawable drawableCancel = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1
                , 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog content2SmallPoPDialog = new FYSmallPoPDialog();
        content2SmallPoPDialog.setTitleStr("用户协议及隐私保护");
        content2SmallPoPDialog.setTitleSize(16);
        content2SmallPoPDialog.setContentStr(text);
        content2SmallPoPDialog.setContent2Hide(false);
        content2SmallPoPDialog.setContentLeft(true);
        content2SmallPoPDialog.setContent2Str("我们将严格保护你的个人信息安全");
        content2SmallPoPDialog.setmSureStr("同意并继续");
        content2SmallPoPDialog.setmCancelStr("不同意");

        content2SmallPoPDialog.setmCancelColor("#999999");
        content2SmallPoPDialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        //内容中的链接可点击
        content2SmallPoPDialog.setLinkWeb(true);
        //链接前的前缀“请阅读并同意”的字数
        content2SmallPoPDialog.setStartLen(6);
        content2SmallPoPDialog.setmSuredrawabe(drawableSure);
        content2SmallPoPDialog.setmCanceldrawabe(drawableCancel);


        content2SmallPoPDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String str) {
                // The checkbox is shown first, so the repeated action and every later tap see
                // agreement as given.
                checkbox.setVisibility(View.VISIBLE);
                if ("mobilelogin".equals(type)) {
                    showLoading();
                    // The number is read again from the field at the moment of agreement. No empty
                    // check runs here, but onClick reaches this key only after its length check
                    // has passed.
                    String phonestr = phone.getText().toString();
                    mController.vCodeSend(phonestr);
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
            public void onCancelClicked(String str) {
                // Declining leaves the checkbox hidden and only re-enables the login button.
                loginBtn.setEnabled(true);
                report5007EventId("0");
            }
        });

        content2SmallPoPDialog.setOnContinueWebClickClick(new FYSmallPoPDialog.OnContinueWebClick() {
            @Override
            public void onContinueClicked(String url) {
                NavigaterUtil.openBrowser(url);
            }
        });

        // The dialog goes on the top activity's fragment manager, then event 5006 records that it
        // opened.
        content2SmallPoPDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        report5006EventId();
    }

    /**
     * Builds two anchor tags from the InitModel held by FYModelManager, which must be non-null.
     * For example, service URL S and privacy URL P give "<a href='S'>《用户协议》</a> 和 <a href='P'>
     * 《隐私条款》</a>".
     */
    private String initHtmlText(String servicePrivacy, String privacyUrl) {
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        String content = "<a href='" + initModel.getService_url() + "'>《用户协议》</a> 和" + " <a href='"
                + initModel.getPrivacy_url() + "'> 《隐私条款》</a>";
        return content;
    }


    private void setView(View mFragmentView) {
        // Each widget is found by resource name through FYResUtils and gets this fragment as its
        // click listener, so the single onClick dispatches every tap by id.
        phoneview = mFragmentView.findViewById(FYResUtils.getId("phoneview"));
        ivBackRelayout = mFragmentView.findViewById(FYResUtils.getId("iv_back_relayout"));
        ivBackRelayout.setOnClickListener(this);

        phone = mFragmentView.findViewById(FYResUtils.getId("phone"));
        ivClear = mFragmentView.findViewById(FYResUtils.getId("iv_clear"));
        ivClear.setOnClickListener(this);
        checkbox = mFragmentView.findViewById(FYResUtils.getId("fycheckbox"));
        checkbox.setOnClickListener(this);
        fychecklayout = mFragmentView.findViewById(FYResUtils.getId("fychecklayout"));
        otherloginlayout1 = mFragmentView.findViewById(FYResUtils.getId("otherloginlayout1"));
        otherloginlayout2 = mFragmentView.findViewById(FYResUtils.getId("otherloginlayout2"));
        mCheckBoxTextView = mFragmentView.findViewById(FYResUtils.getId("fycheckbo1"));
        mCheckBoxTextView.setOnClickListener(this);
        checkBoxRelayout = mFragmentView.findViewById(FYResUtils.getId("fycheckboxrelayout"));
        checkBoxRelayout.setOnClickListener(this);
        loginBtn = mFragmentView.findViewById(FYResUtils.getId("loginbtn"));
        phoneLine = mFragmentView.findViewById(FYResUtils.getId("phoneline"));
        // The line under the phone field takes the configured theme colour, which must be a string
        // that Color.parseColor accepts.
        phoneLine.setBackgroundColor(Color.parseColor(InitConfig.getInstance().getThemeColor()));
        loginBtn.setOnClickListener(this);
        wechatlogin = mFragmentView.findViewById(FYResUtils.getId("wechatlogin"));
        wechatview = mFragmentView.findViewById(FYResUtils.getId("wechatview"));
        wechatlogin.setOnClickListener(this);
        wechatview.setOnClickListener(this);
        qqlogin = mFragmentView.findViewById(FYResUtils.getId("qqlogin"));
        ivQQ = mFragmentView.findViewById(FYResUtils.getId("iv_qq"));
        qqlogin.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        otherloginlayout = mFragmentView.findViewById(FYResUtils.getId("otherloginlayout"));
        loginlayout = mFragmentView.findViewById(FYResUtils.getId("loginlayout"));
        wexinOtherLogin = mFragmentView.findViewById(FYResUtils.getId("wexinOtherLogin"));
        qqOtherLogin = mFragmentView.findViewById(FYResUtils.getId("qqOtherLogin"));
        llThird = mFragmentView.findViewById(FYResUtils.getId("ll_third"));
        thirdlogintext = mFragmentView.findViewById(FYResUtils.getId("thirdlogintext"));
        noThirdInstall = mFragmentView.findViewById(FYResUtils.getId("nothirdinstall"));
        wexinOtherLogin.setOnClickListener(this);
        qqOtherLogin.setOnClickListener(this);
        webclause = mFragmentView.findViewById(FYResUtils.getId("webclause"));
        webprivatetext = mFragmentView.findViewById(FYResUtils.getId("webprivatetext"));
        webclause.setOnClickListener(this);
        webprivatetext.setOnClickListener(this);

        taptapLogin = mFragmentView.findViewById(FYResUtils.getId("taptaplogin"));
        ivTaptap = mFragmentView.findViewById(FYResUtils.getId("iv_taptap"));
        taptapOtherLogin = mFragmentView.findViewById(FYResUtils.getId("taptapOtherLogin"));
        logo = mFragmentView.findViewById(FYResUtils.getId("logo"));
        taptapLogin.setOnClickListener(this);
        ivTaptap.setOnClickListener(this);
        taptapOtherLogin.setOnClickListener(this);
        // The text watcher uses phone, ivClear and loginBtn, so it is attached only after those
        // three are bound.
        initEdtext();
        douyinLogin = mFragmentView.findViewById(FYResUtils.getId("douyinlogin"));
        ivDouyin = mFragmentView.findViewById(FYResUtils.getId("iv_douyin"));
        douyinOtherLogin = mFragmentView.findViewById(FYResUtils.getId("douyinOtherLogin"));
        douyinLogin.setOnClickListener(this);
        ivDouyin.setOnClickListener(this);
        douyinOtherLogin.setOnClickListener(this);

    }


    private void showLoginView() {
        // Gathers the config keys, the server switches and the installed-app checks, and logs them
        // all in one 40004 event, so a wrong set of buttons can be traced from the log.
        String wxId = InitConfig.getInstance().getmWeixinAppId();
        String qqId = InitConfig.getInstance().getmQQAppId();
        String clientId = InitConfig.getInstance().getTaptapClientID();
        String clientToken = InitConfig.getInstance().getClientToken();
        String clientUrl = InitConfig.getInstance().getClientServerUrl();
        String douyinClientkey = InitConfig.getInstance().getDouyinClientkey();

        int showQQLogin = initModel.getEnable_qq_login();
        int showSmsLogin = initModel.getEnable_sms_login();
        int showWechatLogin = initModel.getEnable_wechat_login();
        int showTapTapLogin = initModel.getEnable_taptap_login();
        int showDouyinLogin = initModel.getEnable_douyin_login();
        boolean isInstallQQ = NavigaterUtil.installQQ();
        boolean isInstallWechat = NavigaterUtil.installWechat();
        boolean isInstallDouyin = NavigaterUtil.installDouyin();

        int installShowQQLogin = initModel.getEnable_show_qq_login();
        int installShowWechatLogin = initModel.getEnable_show_wechat_login();
        int installShowDouyinLogin = initModel.getEnable_show_douyin_login();
         LogService.init().eventId("40004").desc("登录业务-FirstLoginFragment-按钮显示条件")
                .chain("login")
               .addExtra("wxId", wxId).addExtra("qqId", qqId).addExtra("clientId", clientId).addExtra("clientToken", clientToken)
               .addExtra("clientUrl", clientUrl).addExtra("douyinClientkey", douyinClientkey)
               .addExtra("showQQLogin", showQQLogin + "").addExtra("showSmsLogin", showSmsLogin + "")
               .addExtra("showWechatLogin", showWechatLogin + "").addExtra("showTapTapLogin", showTapTapLogin + "")
               .addExtra("showDouyinLogin", showDouyinLogin + "").addExtra("isInstallQQ", isInstallQQ + "").addExtra("isInstallWechat", isInstallWechat + "")
               .addExtra("isInstallDouyin", isInstallDouyin + "").addExtra("installShowQQLogin", installShowQQLogin + "")
               .addExtra("installShowWechatLogin", installShowWechatLogin + "").addExtra("installShowDouyinLogin", installShowDouyinLogin + "")
                .report();


        // A switch of 0 shows only the stand-alone third-party layout; any other value shows the
        // phone form.
        if (showSmsLogin == 0) {
            otherloginlayout.setVisibility(View.VISIBLE);
            loginlayout.setVisibility(View.GONE);
        } else {
            otherloginlayout.setVisibility(View.GONE);
            loginlayout.setVisibility(View.VISIBLE);
        }

        // A provider appears only when its switch is 1 and its app id is non-empty. If its
        // install-show switch is 0, it also needs the app installed; otherwise it shows either
        // way.
        if ((showWechatLogin == 1) && (!FYStringUtils.isEmpty(wxId))) {

            if (installShowWechatLogin == 0) {
                if (isInstallWechat) {
                    wechatlogin.setVisibility(View.VISIBLE);
                    wexinOtherLogin.setVisibility(View.VISIBLE);
                } else {
                    wechatlogin.setVisibility(View.GONE);
                    wexinOtherLogin.setVisibility(View.GONE);
                }
            } else {
                wechatlogin.setVisibility(View.VISIBLE);
                wexinOtherLogin.setVisibility(View.VISIBLE);
            }


        } else {
            wechatlogin.setVisibility(View.GONE);
            wexinOtherLogin.setVisibility(View.GONE);
        }
        if ((showQQLogin == 1) && (!FYStringUtils.isEmpty(qqId))) {

            if (installShowQQLogin == 0) {
                if (isInstallQQ) {
                    qqlogin.setVisibility(View.VISIBLE);
                    qqOtherLogin.setVisibility(View.VISIBLE);
                } else {
                    qqlogin.setVisibility(View.GONE);
                    qqOtherLogin.setVisibility(View.GONE);
                }
            } else {
                qqlogin.setVisibility(View.VISIBLE);
                qqOtherLogin.setVisibility(View.VISIBLE);
            }
        } else {
            qqlogin.setVisibility(View.GONE);
            qqOtherLogin.setVisibility(View.GONE);
        }

        if ((showDouyinLogin == 1) && (!FYStringUtils.isEmpty(douyinClientkey))) {

            if (installShowDouyinLogin == 0) {
                if (isInstallDouyin) {
                    douyinLogin.setVisibility(View.VISIBLE);
                    douyinOtherLogin.setVisibility(View.VISIBLE);
                } else {
                    douyinLogin.setVisibility(View.GONE);
                    douyinOtherLogin.setVisibility(View.GONE);
                }
            } else {
                douyinLogin.setVisibility(View.VISIBLE);
                douyinOtherLogin.setVisibility(View.VISIBLE);
            }


        } else {
            douyinLogin.setVisibility(View.GONE);
            douyinOtherLogin.setVisibility(View.GONE);
        }
        // TapTap has no install check but needs the client id, the token and the server URL all
        // non-empty.
        if ((showTapTapLogin == 1) && !FYStringUtils.isEmpty(clientId)
                && !FYStringUtils.isEmpty(clientToken) && !FYStringUtils.isEmpty(clientUrl)) {
            taptapLogin.setVisibility(View.VISIBLE);
            taptapOtherLogin.setVisibility(View.VISIBLE);

        } else {

            taptapLogin.setVisibility(View.GONE);
            taptapOtherLogin.setVisibility(View.GONE);
        }

        // This first pass hides the third-party row only when all four switches are 0; the passes
        // below can hide it further.
        if (showWechatLogin == 0 && showQQLogin == 0 && showDouyinLogin == 0 && showTapTapLogin == 0) {
            llThird.setVisibility(View.GONE);
            thirdlogintext.setVisibility(View.GONE);
        } else {
            llThird.setVisibility(View.VISIBLE);
            thirdlogintext.setVisibility(View.VISIBLE);
        }

        // In SMS mode the row is hidden again if no provider passes the install rule. Example: SMS
        // 1, QQ 1 with install-show 0 and QQ not installed, the rest 0. The pass above leaves the
        // row visible, isQQ is false here so the row is hidden, and phoneview is gone because
        // showQQLogin is 1. These checks ignore the app ids.
        if (showSmsLogin == 1) {
            boolean isQQ = false;
            boolean isWx = false;
            boolean isTapTap = false;
            boolean isDouyin = false;
            if (showQQLogin == 1 && (installShowQQLogin == 1 || isInstallQQ)) {
                isQQ = true;
            }

            if (showWechatLogin == 1 && (installShowWechatLogin == 1 || isInstallWechat)) {
                isWx = true;
            }
            if (showDouyinLogin == 1 && (installShowDouyinLogin == 1 || isInstallDouyin)) {
                isDouyin = true;
            }
            if (showTapTapLogin == 1) isTapTap = true;

            if (!isQQ && !isWx && !isDouyin && !isTapTap) {
                llThird.setVisibility(View.GONE);
                thirdlogintext.setVisibility(View.GONE);
            }

            if (showQQLogin == 1 || showWechatLogin == 1 || showDouyinLogin == 1 || showTapTapLogin == 1) {

                phoneview.setVisibility(View.GONE);
            } else {
                phoneview.setVisibility(View.VISIBLE);
            }

        }

        if (showSmsLogin == 0) {

            boolean isQQ = false;
            boolean isWx = false;
            boolean isTapTap = false;
            boolean isDouyin = false;
            if (showQQLogin == 1 && (installShowQQLogin == 1 || isInstallQQ)) {
                isQQ = true;
            }

            if (showWechatLogin == 1 && (installShowWechatLogin == 1 || isInstallWechat)) {
                isWx = true;
            }

            if (showDouyinLogin == 1 && (installShowDouyinLogin == 1 || isInstallDouyin)) {
                isDouyin = true;
            }
            if (showTapTapLogin == 1) isTapTap = true;

            // Without SMS and without any usable provider, the no-install notice is shown and the
            // agreement row hidden; nothing in this method reverses that.
            if (!isQQ && !isWx && !isDouyin && !isTapTap) {

                noThirdInstall.setVisibility(View.VISIBLE);
                fychecklayout.setVisibility(View.GONE);

            }

        }
        // Keeps agreement shown once a code has already been sent.
        if (ischeckBook) checkbox.setVisibility(View.VISIBLE);

        String displayLogo = String.valueOf(InitConfig.getInstance().getDisplayLogo());
        // String.valueOf lets the "1" comparison work whatever type getDisplayLogo returns; any
        // other value clears the logo background.
        if (displayLogo.equals("1")) {
            int idlandLogo = FYResUtils.getDrawableId("fy_land_logo");
            int idportrait_logo = FYResUtils.getDrawableId("fy_portait_logo");

            Drawable land_logo = FYResUtils.getDrawableRes(idlandLogo);
            Drawable portrait_logo = FYResUtils.getDrawableRes(idportrait_logo);

            // Orientation "1" takes the portrait logo and any other value the landscape one, while
            // getLayoutId picks landscape only for "0". A value other than "0" and "1" therefore
            // gives the portrait layout with the landscape logo.
            if ("1".equals(InitConfig.getInstance().getmOrientation())) {
                logo.setBackground(portrait_logo);
            } else {
                logo.setBackground(land_logo);
            }
        } else {
            logo.setBackground(null);
        }
        // This runs last because showSingleLoginBtn reads the visibilities set above.
        if (showSmsLogin == 0) {

            showSingleLoginBtn();
        }


    }


    /**
     * Shows both views otherloginlayout1 and otherloginlayout2 when at least one of the TapTap,
     * WeChat and QQ stand-alone buttons is visible but not all three. With zero or three visible,
     * the two views keep whatever the layout gave them. Douyin's button is not counted. Example:
     * only WeChat is visible, so its check sees TapTap hidden and both views are shown.
     */
    private void showSingleLoginBtn() {

        int vtaptapOtherLogin = taptapOtherLogin.getVisibility();
        int vwexinOtherLogin = wexinOtherLogin.getVisibility();
        int vqqOtherLogin = qqOtherLogin.getVisibility();

        if (vtaptapOtherLogin == View.VISIBLE) {
            if (vwexinOtherLogin != View.VISIBLE || vqqOtherLogin != View.VISIBLE) {
                otherloginlayout1.setVisibility(View.VISIBLE);
                otherloginlayout2.setVisibility(View.VISIBLE);
            }
        }
        if (vwexinOtherLogin == View.VISIBLE) {
            if (vtaptapOtherLogin != View.VISIBLE || vqqOtherLogin != View.VISIBLE) {
                otherloginlayout1.setVisibility(View.VISIBLE);
                otherloginlayout2.setVisibility(View.VISIBLE);
            }
        }

        if (vqqOtherLogin == View.VISIBLE) {
            if (vtaptapOtherLogin != View.VISIBLE || vwexinOtherLogin != View.VISIBLE) {
                otherloginlayout1.setVisibility(View.VISIBLE);
                otherloginlayout2.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Event 5004 login_start with properties {"mode":"1"}, sent right after the code page is
     * pushed.
     */
    private void report5004EventId() {
        FYPPointReportModel model = new FYPPointReportModel();
        HashMap paramsMap = new HashMap();
        paramsMap.put("mode", "1");
        JSONObject jsonObject = new JSONObject(paramsMap);
        String properties = jsonObject.toString();
        model.setEventId("5004");
        model.setEventName("login_start");
        model.setProperties(properties);
        FYPPointReport.getInstance().track(model);
    }

    /**
     * Event 5006 privacy_start with empty properties, sent each time the privacy dialog opens.
     */
    private void report5006EventId() {
        FYPPointReportModel model = new FYPPointReportModel();

        model.setEventId("5006");
        model.setEventName("privacy_start");
        model.setProperties("");
        FYPPointReport.getInstance().track(model);
    }

    /**
     * Event 5007 privacy_result: result is "1" when the user agreed and "0" when declined, giving
     * for example {"privacy_result":"1"}.
     */
    private void report5007EventId(String result) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("privacy_result", result);
        JSONObject jsonObject = new JSONObject(paramsMap);
        String properties = jsonObject.toString();

        FYPPointReportModel model = new FYPPointReportModel();

        model.setEventId("5007");
        model.setEventName("privacy_result");
        model.setProperties(properties);
        FYPPointReport.getInstance().track(model);
    }
    /**
     * taptap登录流程
     */
    private void taptapLogin() {
        // Unlike loginListener, this one neither finishes the top activity nor touches the loading
        // dialog, which this path never shows. On success it closes the auth activity and signals
        // the login-activity and history-page listeners with empty maps. Error, cancel,
        // server-error and extend results are ignored, so a failed TapTap attempt leaves the page
        // unchanged.
        ITapTapLoginActionListener mLoginListener = new ITapTapLoginActionListener() {
            @Override
            public void onLoginSuccess(LoginModel mLoginInfo, String loginType) {
                FYCallBackActionManager.getInstance().setLoginSuccessInfo(mLoginInfo, loginType);
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap result = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(result);
                }
                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap result = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(result);
                }
            }

            @Override
            public void onLoginError(Map mData) {

            }

            @Override
            public void onLoginCancel(String msg) {

            }

            @Override
            public void onServerError(String msg) {

            }

            @Override
            public void onUndo(UndoModel undoModel) {
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap result = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(result);
                }
                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap result = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(result);
                }
                // The undo dialog opens only after both listeners have been signalled, with source
                // tag "taptap".
                NavigaterUtil.doLoginUndoDialog(undoModel, "taptap");
            }

            @Override
            public void onLoginExtend(Map data) {

            }

        };

        // Each attempt creates its own controller.
        new TapTapController().loginAction(mLoginListener);
    }

    /**
     * Both helpers check the showing state first, so a repeated show or dismiss from overlapping
     * callbacks has no effect.
     */
    private void showLoading() {
        if (loadingDialog != null&&!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

    }

    /**
     * 为TextView中的指定文本添加点击事件
     *
     * @param text  要处理的整个字符串
     * @param start 响应点击事件的字符的起始位置
     * @param end   响应点击事件的字符的结束位置
     */
    private void textLink2Click(String text, int start, int end) {
        Spanned spanned;

        // FROM_HTML_MODE_LEGACY exists only from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }

        mCheckBoxTextView.setText(spanned);
        // Setting a movement method makes the TextView hold its text as a Spannable, which the
        // cast relies on, and lets clickable spans receive taps.
        mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = (Spannable) mCheckBoxTextView.getText();
        // Only URLSpans overlapping start..end are collected; clearSpans below removes every span,
        // so anything outside this range is dropped with no replacement.
        URLSpan[] urls = spannable.getSpans(start, end, URLSpan.class);
        /*
            因为clear之后，span就全部消失了，因此要在之前记录。
         */
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(spanned);
        spannableBuilder.clearSpans();  // should clear old spans

        // Positions come from spannable, which still holds the spans, and are applied to the
        // builder, which has the same characters, so each new span covers exactly the old link
        // text.
        for (URLSpan url : urls) {
            int flags = spannableBuilder.getSpanFlags(url);
            final String link = url.getURL();

            // Each link keeps its URL in a final local, so the click opens the same address the
            // markup carried. The underline is dropped by FYNoLineClickSpan.
            spannableBuilder.setSpan(new FYNoLineClickSpan() {  //不带下划线的可点击样式
                @Override
                public void onClick(View widget) {
                    NavigaterUtil.openBrowser(link);
                }
            }, spannable.getSpanStart(url), spannable.getSpanEnd(url), flags);

            spannableBuilder.removeSpan(url);
        }
        // The builder's text replaces the old text, so the links now open through
        // NavigaterUtil.openBrowser instead of URLSpan's default handling.
        mCheckBoxTextView.setText(spannableBuilder);
    }







}
