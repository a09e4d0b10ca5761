/*
 * Shows the new-number entry screen, wires its buttons to ReBindPhoneController and handles the
 * controller's events in one anonymous listener. The bind button validates the input and calls
 * checkBind. A sendVcode event opens an FYVcViewCode dialog whose confirm calls vcodeVerify, and a
 * VerifyVcode event passes the verify token and unBindToken to mobileReBindAction. Success stores
 * the encrypted number, signals FYCallBackActionManager and switches to the rebindsuccess page.
 * Callbacks read the phone field set in initView, and the controller exists only after initData
 * has run.
 */
package com.brivania.platform.businiss.usercenter.rebind;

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
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.FYVcViewCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Page for binding a new number. The token in the arguments under "token" is sent as
 * oldVerifyToken in the final rebind call.
 */
public class ReBindPhoneFragment extends BaseFragemt implements View.OnClickListener {
    private EditText phone;
    private Button bindbtn;
    private View phoneline;
    /**
     * Holds the most recent code dialog; it is replaced on each sendVcode event and dismissed on
     * success.
     */
    private FYVcViewCode code;
    private ImageView ivClear, ivClose;

    private ReBindPhoneController bindPhoneController;
    private IReBindPhoneListener listener;
    /**
     * Read once in initController and passed unchanged to every rebind attempt.
     */
    private String unBindToken;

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
        // fy_land_bindphone is used unless the configured orientation equals "1"; both layouts
        // must contain every id looked up in initView.
        int id = FYResUtils.getLayoutId("fy_land_bindphone");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            id = FYResUtils.getLayoutId("fy_usercenter_bindphone");
        }
        return id;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        phone = view.findViewById(FYResUtils.getId("phone"));
        ivClear = view.findViewById(FYResUtils.getId("iv_clear"));
        ivClear.setOnClickListener(this);
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        phoneline = view.findViewById(FYResUtils.getId("phoneline"));
        bindbtn = view.findViewById(FYResUtils.getId("bindbtn"));
        bindbtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Must follow the lookups above, because the watcher touches ivClear and bindbtn.
        initEditText();
    }

    @Override
    public void initData() {
        super.initData();
        initController();
        LogService.init().eventId("40014").desc("页面显示-重新绑定页面").report();
    }

    private void initEditText() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear icon and makes the button text opaque white;
                // empty text hides the icon and drops the text to alpha 0x80. This only changes
                // looks; the button stays clickable.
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
        // Each branch resolves its resource id by name through FYResUtils at click time and
        // compares it with the clicked view's id.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_clear")) {
            phone.setText("");
        } else if (id == FYResUtils.getId("bindbtn")) {
            String mobile = phone.getText().toString();
            // Empty or malformed input stops here; the length check happens again in checkBind.
            if (mobile.length() == 0) {
                FYToast.show("    请输入手机号   ");
                return;
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                FYToast.show("    手机号错误，请输入正确的手机号   ");
                return;
            }
            // The 5012 start event is tracked once per accepted click, right after the request is
            // issued and regardless of the server's later answer.
            bindPhoneController.checkBind(mobile);
            report5012EventId();
        } else if (id == FYResUtils.getId("iv_close")) {
            // Closing records result "0" for event 5013 and switches to the rebindback page.
            report5013EventId("0");
            UserCenterFragmentManager.getInstance().switchPage("rebindback", "");
        }
    }

    private void initController() {
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle; a
        // missing "token" leaves unBindToken null.
        unBindToken = getArguments().getString("token");
        listener = new IReBindPhoneListener() {
            @Override
            public void onBindSuccess(Map data) {
                // code is null if success arrives without a dialog having been shown;
                // dismissAllowingStateLoss avoids an exception when the state is already saved.
                if (code != null) {
                    code.dismissAllowingStateLoss();
                }
                FYToast.show("绑定成功");
                // The number is read again from the field at success time and encrypted with
                // FYAESUtil.aesCBCEncrypt keyed by the app key. The same ciphertext goes into the
                // user-center model and into local data.
                String mobile_encrypted = FYAESUtil.aesCBCEncrypt(phone.getText().toString(), InitConfig.getInstance().getmAppKey());

                UserCenterModel model = FYModelManager.getInstance().getUserCenterModel();
                model.setMobile_encrypted(mobile_encrypted);
                FYModelManager.getInstance().setUserCenterModel(model);
                FYLocalDataService.getInstance().setLoginMobileChatName(mobile_encrypted);
                FYCallBackActionManager.getInstance().setBindSuccess();
                UserCenterFragmentManager.getInstance().switchPage("rebindsuccess", "");
                report5013EventId("1");
            }

            @Override
            public void onBindError(Map data) {

            }

            @Override
            public void onBindCancel(String msg) {

            }

            @Override
            public void onBindExtend(Map data) {
                // String.valueOf turns a missing type into "null", which matches no branch, so
                // such events and PhoneFail are ignored here.
                String type = String.valueOf(data.get("type"));
                if ("sendVcode".equals(type)) {
                    String number = phone.getText().toString();
                    Drawable smallDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 80, Color.parseColor(InitConfig.getInstance().getThemeColor()));
                    // A new dialog is built on every sendVcode event, so repeating checkBind shows
                    // another dialog and code then refers only to the latest.
                    code = new FYVcViewCode();
                    code.setmSureStr("重新发送");
                    code.setContentStr(number);
                    code.setmSureColor(InitConfig.getInstance().getThemeColor());
                    code.setType("rebind");
                    code.setmSuredrawabe(smallDrawable);
                    code.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                        @Override
                        public void onContinueClicked(String codeValue) {
                            // The phone field is read again here, so text edited while the dialog
                            // is open is what gets verified.
                            String mobile = phone.getText().toString();
                            bindPhoneController.vcodeVerify(mobile, codeValue);
                        }

                        @Override
                        public void onCancelClicked(String codeValue) {

                        }
                    });
                    code.show(getFragmentManager(), "");
                } else if ("VerifyVcode".equals(type)) {
                    String verifyToken = String.valueOf(data.get("verifyToken"));
                    // The rebind request uses the field's current text with the token from the
                    // successful verification and the token from the arguments.
                    String mobile = phone.getText().toString();
                    bindPhoneController.mobileReBindAction(mobile, verifyToken, unBindToken);
                } else if ("VerifyVcodeFail".equals(type)) {
                    // Calls setEmpty on the open dialog; the dialog is not dismissed, so the user
                    // can enter a code again.
                    code.setEmpty();
                }
            }

            @Override
            public void onLogout(LogoutModel model) {
                // Only a toast; nothing here ends the session or leaves the page.
                FYToast.show(model.getMessage());
            }

            @Override
            public void onExit(UserExitModel model) {
                // Finishes whichever activity is on top before the exit dialog is shown.
                FYAPP.getInstance().getTopActivity().finish();
                NavigaterUtil.doShowExitDialog();
            }
        };
        bindPhoneController = new ReBindPhoneController(listener);
    }

    private void report5012EventId() {
        HashMap hashMap = new HashMap();
        // trigger_type is always "1" for this event; the map is serialized to JSON text for the
        // properties field.
        hashMap.put("trigger_type", "1");
        JSONObject jsonObject = new JSONObject(hashMap);
        String data = jsonObject.toString();
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5012");
        model.setEventName("binding_phone_start");
        model.setProperties(data);
        FYPPointReport.getInstance().track(model);
    }

    private void report5013EventId(String result) {
        HashMap hashMap = new HashMap();
        // result is "1" when the bind succeeds and "0" when the page is closed.
        hashMap.put("result", result);
        JSONObject jsonObject = new JSONObject(hashMap);
        String data = jsonObject.toString();
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5013");
        model.setEventName("binding_phone_result");
        model.setProperties(data);
        FYPPointReport.getInstance().track(model);
    }
}
