/*
 * Shows the screen where the user enters a code sent to a phone that was set through
 * setPhoneTextStr before initData. initData either resumes a countdown when isGetCode is set or
 * requests a new code at once. It then wires the code view so that 4 or more characters submit
 * verification through the controller. The listener field receives the controller's events: a
 * verified token chains into moblieLoginAction, and success or undo finishes the top activity. The
 * countdown Runnable counts sec down on a main-looper Handler and relabels the resend button once
 * per second, so sec, code and phoneTextStr are shared between the click handlers, the callbacks
 * and the timer.
 */
package com.brivania.platform.businiss.login.viewcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.vcview.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录的业务UI
 */
public class FYViewCodeFragment extends BaseFragemt implements View.OnClickListener {
    private FYViewCodeController mViewCodeController;
    private RelativeLayout ivBackRelayout,logo;
    private TextView phonecotrolviewcode;
    private TextView phone;
    private Button msure, mcancel;
    private TextView viewficationcodetext;
    private String phoneTextStr;
    /**
     * Bound to the main looper, so countdown runs on the UI thread and can update views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the running countdown, set back to 60 when it ends.
     */
    public int sec = 60;
    /**
     * tempSec and isGetCode are set by the caller before initData to resume an earlier countdown
     * instead of sending a new code. A tempSec of 0 is treated as 60.
     */
    private  int  tempSec;
    private  boolean isGetCode;
    private VerificationCodeView codeView;
    /**
     * code holds the last content completed in the code view, so a tap on confirm can resubmit it.
     */
    private String code, type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneTextStr() {
        return FYStringUtils.clearNull(phoneTextStr);
    }

    public void setPhoneTextStr(String phoneTextStr) {
        this.phoneTextStr = phoneTextStr;
    }

    public int getTempSec() {
        return tempSec;
    }

    public void setTempSec(int tempSec) {
        this.tempSec = tempSec;
    }

    public boolean isGetCode() {
        return isGetCode;
    }

    public void setGetCode(boolean getCode) {
        this.isGetCode = getCode;
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at runtime. Back and cancel both pop the fragment
        // back stack.
        if (v.getId() == FYResUtils.getId("iv_back_relayout")) {
            getFragmentManager().popBackStack();

        } else if (v.getId() == FYResUtils.getId("mcancel")) {
            getFragmentManager().popBackStack();

        } else if (v.getId() == FYResUtils.getId("msure")) {
            // code is set only by onComplete, so confirm does nothing until the view is filled,
            // and does nothing for fewer than 4 characters.
            if (FYStringUtils.isEmpty(code)){
                return;
            }else if (code.length() >= 4){
                mViewCodeController.vcodeVerify(phoneTextStr, code);
                // Changes only the text colour and leaves the enabled state as it is.
                msure.setTextColor(Color.parseColor("#FFFFFF"));

            }

        } else if (v.getId() == FYResUtils.getId("viewficationcodetext")) {
            // Disabled at once so repeated taps cannot request several codes. countDown enables it
            // again when it finishes, getCode when no code is sent.
            viewficationcodetext.setEnabled(false);
            getCode(phoneTextStr,"login");

        }
    }

    @Override
    public int getLayoutId() {
        // The portrait layout is the default, and only the orientation value "0" selects the
        // landscape one.
        int layoutId = FYResUtils.getLayoutId("fy_portrait_verificationcode");
        if ("0".equals(InitConfig.getInstance().getmOrientation())) {
            layoutId = FYResUtils.getLayoutId("fy_land_verificationcode");
        }
        return layoutId;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        codeView = view.findViewById(FYResUtils.getId("etcode"));
        ivBackRelayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        phonecotrolviewcode = view.findViewById(FYResUtils.getId("phonecotrolviewcode"));
        phone = view.findViewById(FYResUtils.getId("phone"));
        mcancel = view.findViewById(FYResUtils.getId("mcancel"));
        msure = view.findViewById(FYResUtils.getId("msure"));
        // Confirm starts disabled, with white text at half alpha (ARGB 0x80).
        msure.setEnabled(false);
        msure.setTextColor(Color.parseColor("#80FFFFFF"));
        viewficationcodetext = view.findViewById(FYResUtils.getId("viewficationcodetext"));
        logo = view.findViewById(FYResUtils.getId("logo"));

        ivBackRelayout.setOnClickListener(this);
        mcancel.setOnClickListener(this);
        msure.setOnClickListener(this);
        viewficationcodetext.setOnClickListener(this);

        // logo 处理
        if (String.valueOf(InitConfig.getInstance().getDisplayLogo()).equals("1")) {
            // The logo appears only when display-logo is "1". Orientation "1" uses the portrait
            // drawable and any other value the landscape one.
            int landLogo = FYResUtils.getDrawableId("fy_land_logo");
            int portaitLogo = FYResUtils.getDrawableId("fy_portait_logo");

            Drawable landLogoDrawable = FYResUtils.getDrawableRes(landLogo);
            Drawable portaitLogoDrawable = FYResUtils.getDrawableRes(portaitLogo);

            if ("1".equals(InitConfig.getInstance().getmOrientation())) {
                logo.setBackground(portaitLogoDrawable);
            }else {
                logo.setBackground(landLogoDrawable);
            }
        } else {
            logo.setBackground(null);
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The controller reports back through the listener field, which is set during
        // construction, so it exists by this point.
        mViewCodeController = new FYViewCodeController(listener);

        if (!FYStringUtils.isEmpty(this.phoneTextStr)){
            phone.setText(phoneTextStr);
        }

        // Resume path: the countdown goes on from tempSec and no new code is requested.
        if (isGetCode){
            if (tempSec == 0){
                tempSec = 60;
            }
           doGetCodeWaiting(tempSec);
        }
        else {
            // A new screen sends a code straight away for action "login", without waiting for a
            // tap.
            getCode(phoneTextStr,"login");
        }

        // Filling in 4 or more characters submits verification without a tap on confirm, so
        // confirm stays disabled until a login error enables it again. The keyboard is hidden in
        // both branches.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                code = content;
                if (content.length() >= 4){
                    mViewCodeController.vcodeVerify(phoneTextStr, content);
                    msure.setEnabled(false);
                    msure.setTextColor(Color.parseColor("#80FFFFFF"));

                }else {
                    msure.setEnabled(false);
                    msure.setTextColor(Color.parseColor("#80FFFFFF"));
                }

                // The keyboard is looked up through the top activity of the app.
                InputMethodManager imm = (InputMethodManager) FYAPP.getInstance().getTopActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                }

            }

            @Override
            public void onTextChange(View view, String content) {

            }
        });

    }

    private IFYViewCodeListener listener = new IFYViewCodeListener() {

        @Override
        public void onLoginSuccess(LoginModel loginInfo, String loginType) {
            // The login info is stored with type "moblielogin" before the activities are closed.
            FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginInfo, loginType);
            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();

            if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                HashMap historyMap = new HashMap();
                // The history listener, if one is set, is notified with an empty map.
                FYPHistoryActivityManager.getInstance().getListener().result(historyMap);
            }
        }

        @Override
        public void onLoginError(Map map) {
            // Turns confirm back on so the same code can be retried, but leaves the text colour
            // unchanged.
            msure.setEnabled(true);
        }

        @Override
        public void onLoginCancel(String msg) {
        }

        @Override
        public void onUndo(UndoModel undoModel) {

            FYAPP.getInstance().getTopActivity().finish();
            FYPShanYanManager.getInstance().finishAuthActivity();

            if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                HashMap historyMap = new HashMap();
                FYPHistoryActivityManager.getInstance().getListener().result(historyMap);
            }

            // The undo dialog is shown only after the top activity and the auth activity have been
            // finished.
            NavigaterUtil.doLoginUndoDialog(undoModel, "moblielogin");
        }

        @Override
        public void onLoginExtend(Map map) {
            // Only "VerifyVcode" and "VerifyVcodeFail" are handled. Other types, such as
            // "PhoneFail" or "sendVcode", are ignored here.
            String action = String.valueOf(map.get("type"));

            if ("VerifyVcode".equals(action)) {
                String verifyToken = String.valueOf(map.get("verifyToken"));
                // This is the second step: the token from a successful verification is exchanged
                // for a login with the same phone.
                mViewCodeController.moblieLoginAction(phoneTextStr, verifyToken);

            }else if ("VerifyVcodeFail".equals(action)){
                // Clears the code boxes so the user must enter the code again, and greys out
                // confirm.
                codeView.setEmpty();
                msure.setEnabled(false);
                msure.setTextColor(Color.parseColor("#80FFFFFF"));
            }

        }

    };

    /**
     * Sets the enabled state and the label together.
     */
    private void onSendCodeEnable(String text, boolean isEnable) {
        if (isEnable) {
            viewficationcodetext.setEnabled(isEnable);
        }else {
            viewficationcodetext.setEnabled(isEnable);
        }
        viewficationcodetext.setText(text);
    }

    /**
     * Decrements sec before drawing, so a start of 60 first shows "(59s)". When sec reaches 0 it
     * is set back to 60, the button shows plain "重新发送" and is enabled, and no further run is
     * posted. Otherwise each run posts itself again 1000 ms later.
     */
    public Runnable countDown = new Runnable() {
        public void run() {
            sec--;
            if (sec == 0) {
                sec = 60;
                onSendCodeEnable("重新发送", true);
                // Also drops any other queued copy, for example one posted by a second
                // doGetCodeWaiting call.
                mHandler.removeCallbacks(countDown);
                return;
            }else {
                onSendCodeEnable("重新发送"+"("+sec+"s)", false);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The countdown stops with the view; initData starts it again when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        // Removing the pending run keeps it from updating views that no longer exist.
        mHandler.removeCallbacks(countDown);
        super.onDestroyView();
    }

    /**
     * tempsecond must be positive: 0 would make sec -1, the zero check would never hit, and the
     * count would not stop. A value of 1 ends at the first run and enables resend immediately.
     */
    public void doGetCodeWaiting(int tempsecond) {
        sec = tempsecond;
        mHandler.post(countDown);
    }

    /**
     * An empty phone sends nothing and shows nothing. A phone shorter than 11 shows a toast only.
     * In both cases no request is made, and the send-code button is enabled again, as it is after
     * a refused send.
     */
    private void getCode(String phone,String action){
        if (FYStringUtils.isEmpty(phone)){
            viewficationcodetext.setEnabled(true);
            return;
        }else if (phone.length() < 11){
            FYToast.show("手机号错误，请输入正确的手机号");
            viewficationcodetext.setEnabled(true);
            return;
        }

        HttpService.getInstance().vcodeSend(phone, action, new HttpServiceListener() {
            @Override
            public void result(final ServiceResponse response) {
                // Confirm is enabled on every send response, whether the send succeeded or failed.
                msure.setEnabled(true);
                if (response.getStatus() == 0) {

                   String data = String.valueOf(response.getDataValue("data"));


                    // If parsing fails, the empty object stays, optInt returns 0 and the countdown
                    // uses 60. For example, countdown_seconds 90 gives 90, while a missing value
                    // or 0 gives 60.
                    JSONObject currentObj = new JSONObject();
                    try { currentObj = new JSONObject(data); } catch (JSONException e) { e.printStackTrace(); }
                    int seconds = 60;
                    if(currentObj != null) {
                        int countdownSeconds = currentObj.optInt("countdown_seconds");
                        if (countdownSeconds > 0){
                            seconds = countdownSeconds;
                        }
                    }
                    doGetCodeWaiting(seconds);
                } else {
                    viewficationcodetext.setEnabled(true);
                    // The refusal toast is delayed by 2 seconds, on a Handler bound to the looper
                    // of the thread that runs this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(response.getMessage());
                        }
                    }, 2000);

                }
            }
        });
    }
}
