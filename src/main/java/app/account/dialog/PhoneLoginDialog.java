/*
 * Lets the user sign in with a username and password typed into a centred dialog. initViews
 * reports a page-shown event, prepares two tinted backgrounds for the login button, finds the
 * views and routes all clicks to onClick. Text watchers on both fields keep the button enabled
 * only while both fields have text. A successful login fills the shared SessionManager, hands it
 * to LoginManager and closes the dialog. The close controls report a LoginResult code to the
 * BindResultReporter callback, and the register link opens registration through RouterHelper when
 * the config switch allows it.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.callback.BindResultReporter;
import app.account.callback.LoginCallback;
import app.account.model.ApiResponse;
import sdk.net.store.ConfigStore;
import app.account.model.LoginResult;
import sdk.net.data.SessionManager;
import com.brivania.core.trace.FYCLogService;
import app.account.request.AccountRequest;
import app.account.router.RouterHelper;
import app.account.store.LoginManager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

public class PhoneLoginDialog extends DialogFragment implements View.OnClickListener {

    private EditText usernameEdit;

    private EditText passwordEdit;

    private Button loginButton;


    private ImageView firstCloseButton;


    private TextView  registerText;

    private RelativeLayout closeLayout;


    private ImageView clearUsernameIcon;


    private ImageView clearPasswordIcon;


    /**
     * Both button backgrounds come from the same drawable resource with the same colour filter.
     * Only their alpha differs: 255 when enabled, and 128, about half opacity, when disabled.
     */
    private Drawable enabledBackground;


    private Drawable disabledBackground;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Consuming the back key's down event keeps back from dismissing the dialog; together with
        // the outside-touch setting, only the close controls, register link or a successful login
        // close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewMain = inflater.inflate(FYResUtils.getLayoutId("fysp_phone_login"), container, false);
        initViews(viewMain);
        afterViewInit();
        viewMain.getRootView();

        return viewMain;
    }

    private void afterViewInit() {


    }

    /**
     * Only centring and a width of 335 dp, converted through FYDisplayUtil, are set here, once the
     * window exists; the height is left as the window already has it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 335.0F);

        dialogWindow.setAttributes(lp);
    }

    private void initViews(View viewMain) {
        // 13008	页面显示-登录页面
        FYCLogService.init().eventId("13008").desc("页面显示-登录页面").report();
        String key = "fy_button_bg";
        enabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId(key));
        // SRC_ATOP paints the colour only where the drawable itself has pixels, so the button
        // shape is kept while its colour is replaced.
        enabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);

        disabledBackground = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId(key));
        disabledBackground.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC_ATOP);
        disabledBackground.setAlpha(128);


        usernameEdit = viewMain.findViewById(FYResUtils.getId("et_username"));
        passwordEdit = viewMain.findViewById(FYResUtils.getId("et_password"));
        loginButton = viewMain.findViewById(FYResUtils.getId("zoom_login"));
        registerText = viewMain.findViewById(FYResUtils.getId("register"));

        firstCloseButton = viewMain.findViewById(FYResUtils.getId("fysp_frist_close"));
        firstCloseButton.setOnClickListener(PhoneLoginDialog.this);


        closeLayout = viewMain.findViewById(FYResUtils.getId("fysp_login_close_relayout"));


        clearUsernameIcon = viewMain.findViewById(FYResUtils.getId("iv_clear1"));
        clearPasswordIcon = viewMain.findViewById(FYResUtils.getId("iv_clear2"));


        clearUsernameIcon.setOnClickListener(PhoneLoginDialog.this);
        clearPasswordIcon.setOnClickListener(PhoneLoginDialog.this);


        registerText.setOnClickListener(PhoneLoginDialog.this);
        loginButton.setOnClickListener(PhoneLoginDialog.this);
        // Both fields start empty, so the button starts with the disabled background.
        loginButton.setBackground(disabledBackground);
        closeLayout.setOnClickListener(PhoneLoginDialog.this);

        // The two watchers mirror each other: a field's clear icon shows only while that field has
        // text, and the button is enabled only when both fields have text. Example: username "a"
        // with an empty password keeps it disabled; typing "1" as the password enables it;
        // emptying either field disables it again.
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    loginButton.setEnabled(false);
                    // The alpha is set again on every change, so the disabled background is at 128
                    // whatever state came before.
                    disabledBackground.setAlpha(128);
                    clearUsernameIcon.setVisibility(View.GONE);
                    loginButton.setBackground(disabledBackground);
                } else {
                    clearUsernameIcon.setVisibility(View.VISIBLE);
                    String password = passwordEdit.getText().toString();
                    if (password.length() == 0) {
                        loginButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        loginButton.setBackground(disabledBackground);
                    } else {
                        loginButton.setEnabled(true);
                        enabledBackground.setAlpha(255);
                        loginButton.setBackground(enabledBackground);
                    }
                }

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    clearPasswordIcon.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                    disabledBackground.setAlpha(128);
                    loginButton.setBackground(disabledBackground);
                } else {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    String username = usernameEdit.getText().toString();
                    if (username.length() == 0) {
                        loginButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        loginButton.setBackground(disabledBackground);
                    } else {
                        enabledBackground.setAlpha(255);
                        loginButton.setEnabled(true);
                        loginButton.setBackground(enabledBackground);
                    }
                }
            }

        });

        // the register entry is only shown when the switch is "1"
        if ("1".equals(ConfigStore.getInstance().getRegisterSwitch())) {
            registerText.setVisibility(View.VISIBLE);
        } else {
            registerText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_login")) {
            //13003	登录业务-点击登录按钮
            FYCLogService.init()
                    .eventId("13003")
                    .desc("登录业务-点击登录按钮")
                    .report();
            // Both inputs are trimmed before sending, so leading and trailing spaces are not part
            // of the credentials.
            final String userName = usernameEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            // The button is disabled while the request runs. The callback re-enables it for every
            // outcome, and on a non-zero status nothing else happens, so the dialog stays open for
            // another try.
            loginButton.setEnabled(false);
            AccountRequest.getInstance().login(userName, password, new LoginCallback() {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    loginButton.setEnabled(true);
                    String status = String.valueOf(apiResponse.getStatus());
                    if ("0".equals(status)) {

                        String userId = String.valueOf(apiResponse.getDataValue("user_id"));
                        String token = String.valueOf(apiResponse.getDataValue("token"));
                        String age = String.valueOf(apiResponse.getDataValue("age"));
                        String isCertificate = String.valueOf(apiResponse.getDataValue("isCertificate"));
                        String idNoUserName = String.valueOf(apiResponse.getDataValue("idNoUserName"));
                        // This local shadows the typed userName inside the callback, so the
                        // session stores the name returned in the response, while the password
                        // stored is the typed one.
                        String userName = String.valueOf(apiResponse.getDataValue("userName"));
                        String user_type = String.valueOf(apiResponse.getDataValue("user_type"));

                        SessionManager sessionManager = SessionManager.getInstance();
                        sessionManager.setUserId(userId);
                        sessionManager.setPassword(password);
                        sessionManager.setUserName(userName);
                        sessionManager.setIdNoUserName(idNoUserName);
                        sessionManager.setToken(token);
                        sessionManager.setIsCertificate(isCertificate);
                        sessionManager.setExtra("");
                        sessionManager.setAge(age);
                        sessionManager.setUserType(user_type);

                        // Passed with false, whereas the auto-login dialog passes true for the
                        // same call.
                        LoginManager.getInstance().onLoginSuccess(sessionManager, false);
                        PhoneLoginDialog.this.dismissAllowingStateLoss();
                    }
                }

            });
        } else if (id == FYResUtils.getId("fysp_frist_close")) {
            // The close icon and the close area both end in closeLogin, so they behave the same.
            closeLogin();
        } else if (id == FYResUtils.getId("fysp_login_close_relayout")) {
            closeLogin();
        } else if (id == FYResUtils.getId("register")) {
            // The dialog is dismissed before the register screen is opened.
            dismissAllowingStateLoss();
            RouterHelper.showRegister();
        } else if (id == FYResUtils.getId("iv_clear2")) {
            // Emptying the text triggers that field's afterTextChanged, which hides its clear icon
            // and disables the login button.
            passwordEdit.setText("");
        } else if (id == FYResUtils.getId("iv_clear1")) {
            usernameEdit.setText("");
        }

    }

    /**
     * Reports the close click under event 13003 on the login chain and closes the dialog. It then
     * gives code 310202 to loginCallback only when a callback is registered; without one, closing
     * only dismisses.
     */
    private void closeLogin() {
        FYCLogService.init()
                .eventId("13003")
                .desc("登录业务-点击登录关闭按钮")
                .chain("login")
                .report();

        PhoneLoginDialog.this.dismissAllowingStateLoss();
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(310202);
        if (BindResultReporter.getInstance().getCallback() != null) {
            BindResultReporter.getInstance().getCallback().loginCallback(loginResult);
        }
    }
}
