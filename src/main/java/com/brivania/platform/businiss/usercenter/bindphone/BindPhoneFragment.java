/*
 * Android fragment that takes a phone number and runs the binding steps of BindPhoneController
 * through a listener it creates in initData. The bind button validates the input and calls
 * checkBind. A "sendVcode" result opens a code dialog whose continue button calls vcodeVerify, and
 * a "VerifyVcode" result calls mobileBindAction. On success it dismisses the dialog, switches the
 * user-center page and reports event 5013. The isSend flag, shared by the listener and the close
 * button, decides whether closing also reports a result.
 */
package com.brivania.platform.businiss.usercenter.bindphone;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.FYVcViewCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragemt implements View.OnClickListener {

    private EditText phone;
    private ImageView ivClear, ivClose;
    private View phoneline;
    private Button bindbtn;
    private IBindPhoneListener listener;
    private BindPhoneController bindPhoneController;

    /**
     * Set when the code dialog is opened and cleared on bind success. The close button reports
     * result "0" only while it is set.
     */
    private boolean isSend;
    /**
     * Holds the most recent code dialog and is replaced each time "sendVcode" arrives, so success
     * dismisses only that dialog.
     */
    private FYVcViewCode code;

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
        // The landscape-named layout is the default, and it is swapped when the configured
        // orientation is "1".
        int layoutResId = FYResUtils.getLayoutId("fy_land_bindphone");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            layoutResId = FYResUtils.getLayoutId("fy_usercenter_bindphone");
        }
        return layoutResId;
    }

    /**
     * 资源初始化
     */
    @Override
    public void initView(View fragmentView) {
        super.initView(fragmentView);
        phone = fragmentView.findViewById(FYResUtils.getId("phone"));
        ivClear = fragmentView.findViewById(FYResUtils.getId("iv_clear"));
        ivClear.setOnClickListener(this);
        ivClose = fragmentView.findViewById(FYResUtils.getId("iv_close"));
        phoneline = fragmentView.findViewById(FYResUtils.getId("phoneline"));
        bindbtn = fragmentView.findViewById(FYResUtils.getId("bindbtn"));
        bindbtn.setOnClickListener(this);

        ivClose.setOnClickListener(this);
        initEditText();
        FYLogoController.controlBottomLogoDisplay(fragmentView);
    }

    /**
     * 数据请求
     */
    @Override
    public void initData() {
        super.initData();
        initController();
        LogService.init().eventId("40014").desc("页面显示-手机绑定").addExtra("message", "手机绑定页面").report();
    }

    /**
     * edit的设置
     */
    private void initEditText() {

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the button text follow whether the field is empty.
                // "#80FFFFFF" is white with alpha 0x80, about half transparent.
                if (s.toString().length() != 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    bindbtn.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    ivClear.setVisibility(View.GONE);
                    bindbtn.setTextColor(Color.parseColor("#80FFFFFF"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved by name at runtime through FYResUtils, not as compile-time constants,
        // so an if-chain is used where a switch could not be.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_clear")) {
            phone.setText("");
        } else if (id == FYResUtils.getId("bindbtn")) {
            String phonum = phone.getText().toString();
            // Empty input is ignored silently. Other input must pass the regex before any request,
            // and checkBind then applies its own 11-character check.
            if (phonum.length() == 0) {
                return;
            }
            if (!RegexUtils.isMobileSimple(phonum)) {
                FYToast.show("   手机号错误，请输入正确的手机号   ");
                return;
            }
            bindPhoneController.checkBind(phonum);
            // The start event is sent as soon as checkBind is called, whatever the server later
            // answers.
            report5012EventId();

        } else if (id == FYResUtils.getId("iv_close")) {
            if (isSend){
                report5013EventId("0");
            }
            // Closing navigates to the same "bindSuccess" page key that a successful bind uses.
            UserCenterFragmentManager.getInstance().switchPage(
                    "bindSuccess", "");
        }

    }

    private void initController() {

        // Turns controller outcomes into UI actions. onBindError only logs, because the controller
        // already shows the toast for that case.
        listener = new IBindPhoneListener() {

            @Override
            public void onBindError(Map data) {
                LogService.init().eventId("40010").desc("手机绑定业务-绑定结果").addExtra("result", "绑定失败").report();
            }

            @Override
            public void onBindSuccess(Map data) {
                // Clearing the flag first stops a later close from reporting a second result after
                // the success result.
                isSend = false;
                LogService.init().eventId("40010").desc("手机绑定业务-绑定结果").addExtra("result", "绑定成功").report();
                FYToast.show("绑定成功");
                FYCallBackActionManager.getInstance().setBindSuccess();
                UserCenterFragmentManager.getInstance().switchPage(
                        "bindSuccess", "");
                if (code != null) {
                    code.dismissAllowingStateLoss();
                }
                report5013EventId("1");
            }

            @Override
            public void onBindExtend(final Map data) {

                String type = String.valueOf(data.get("type"));
                // Only three types are handled here. "PhoneFail" and any other type get no extra
                // handling, since the controller already toasts where needed.
                if ("sendVcode".equals(type)) {
                    isSend = true;
                    String phonum = phone.getText().toString();
                    Drawable smallDrawable = FYPDrawableUtil
                            .getDrawable(
                                    FYAPP.getInstance().getApplication(),
                                    1,
                                    80,
                                    Color.parseColor(InitConfig.getInstance()
                                            .getThemeColor()));
                    // A new dialog is built for every "sendVcode", set to the "bind" type and the
                    // theme color, with the number as its content.
                    code = new FYVcViewCode();
                    code.setmSureStr("重新发送");
                    code.setContentStr(phonum);
                    code.setmSureColor(InitConfig.getInstance().getThemeColor());
                    code.setType("bind");
                    code.setmSuredrawabe(smallDrawable);
                    code.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {

                        @Override
                        public void onContinueClicked(String codevalue) {
                            // The phone text is read again at click time, so an edit made after
                            // the dialog opened changes the number being verified.
                            String phonum = phone.getText().toString();
                            bindPhoneController.vcodeVerify(phonum, codevalue);
                        }

                        @Override
                        public void onCancelClicked(String codevalue) {

                        }
                    });
                    code.show(getFragmentManager(), "");
                } else if ("VerifyVcode".equals(type)) {
                    // The token from the verify step is submitted with the current field text,
                    // which finishes the three-step flow.
                    String verifyToken = String.valueOf(data.get("verifyToken"));
                    String phonum = phone.getText().toString();
                    bindPhoneController.mobileBindAction(phonum, verifyToken);
                } else if ("VerifyVcodeFail".equals(type)) {
                    // Clears the dialog's input after a failed verification so the user can type
                    // the code again.
                    code.setEmpty();
                }
            }

            @Override
            public void onLogout(LogoutModel logoutModel) {
                FYToast.show(logoutModel.getMessage());
            }

            @Override
            public void onExit(UserExitModel model) {
                // Finishes the top activity first, then asks NavigaterUtil to show the exit
                // dialog.
                FYAPP.getInstance().getTopActivity().finish();
                NavigaterUtil.doShowExitDialog();
            }

            @Override
            public void onBindCancel(String msg) {

            }
        };
        bindPhoneController = new BindPhoneController(listener);
    }

    /**
     * 5012 开始绑定手机事件
     */
    private void report5012EventId(){
        // The single property is serialized as the JSON string {"trigger_type":"0"} before
        // tracking.
        HashMap<String, String> map = new HashMap<>();
        map.put("trigger_type", "0");
        JSONObject properties = new JSONObject(map);
        FYPPointReportModel reportModel = new FYPPointReportModel();
        reportModel.setEventId("5012");
        reportModel.setEventName("binding_phone_start");
        reportModel.setProperties(properties.toString());
        FYPPointReport.getInstance().track(reportModel);
    }

    /**
     * 5013 绑定手机结果事件
     */
    private void report5013EventId(String result){
        // The result is "1" from onBindSuccess and "0" from closing while a code dialog was
        // opened.
        HashMap<String, String> map = new HashMap<>();
        map.put("result", result);
        JSONObject properties = new JSONObject(map);
        FYPPointReportModel reportModel = new FYPPointReportModel();
        reportModel.setEventId("5013");
        reportModel.setEventName("binding_phone_result");
        reportModel.setProperties(properties.toString());
        FYPPointReport.getInstance().track(reportModel);
    }
}
