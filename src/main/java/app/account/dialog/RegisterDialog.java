/*
 * Presents a username-and-password registration form as a dialog. Two text watchers keep the
 * register button enabled only while both fields are non-empty, switching between a full-opacity
 * and a half-transparent tinted background. The username watcher also strips everything except
 * letters and digits and caps the name at 30 characters. Tapping register checks the password
 * length and sends the request through AccountRequest. A success status, like the close and
 * back-to-login views, dismisses the dialog and notifies RouterHelper. The window is fixed at
 * 335dp wide and centred, and neither the back key nor an outside touch cancels it.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.callback.LoginCallback;
import app.account.model.ApiResponse;
import com.brivania.core.trace.FYCLogService;
import app.account.request.AccountRequest;
import app.account.router.RouterHelper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterDialog extends DialogFragment implements View.OnClickListener{

    private EditText  usernameInput,passwordInput;
    private RelativeLayout closeLayout;
    private Button registerButton;

    private ImageView clearUsernameButton,clearPasswordButton,closeButton;

    /**
     * Both backgrounds are loaded from the same drawable resource and given the same red tint.
     * They differ only in alpha: 255 when enabled, 128 when disabled.
     */
    private Drawable enabledBackground,disabledBackground;

    private TextView loginBackView;

    private void initState() {


    }

    private void initViews(View rootView) {
        enabledBackground= FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        // SRC_ATOP keeps the shape of the button background while replacing its colour with the
        // red tint.
        enabledBackground.setColorFilter(Color.parseColor("#ED1C24"),PorterDuff.Mode.SRC_ATOP);

        disabledBackground= FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fy_button_bg"));
        disabledBackground.setAlpha(128);
        disabledBackground.setColorFilter(Color.parseColor("#ED1C24"),PorterDuff.Mode.SRC_ATOP);


        clearUsernameButton= rootView.findViewById(FYResUtils.getId("iv_clear1"));
        clearPasswordButton= rootView.findViewById(FYResUtils.getId("iv_clear2"));

        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        usernameInput= rootView.findViewById(FYResUtils.getId("et_username"));

        passwordInput= rootView.findViewById(FYResUtils.getId("et_password"));

        registerButton= rootView.findViewById(FYResUtils.getId("zoom_login"));

        closeButton= rootView.findViewById(FYResUtils.getId("fysp_frist_close"));


        loginBackView= rootView.findViewById(FYResUtils.getId("loginBack"));
        loginBackView.setOnClickListener(this);

        closeButton.setOnClickListener(this);



        closeLayout= rootView.findViewById(FYResUtils.getId("fysp_login_close_relayout"));

        registerButton.setOnClickListener(this);

        // Starts with the half-transparent look to match the empty fields; the watchers update the
        // button on each edit.
        registerButton.setBackground(disabledBackground);

        closeLayout.setOnClickListener(this);


        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text shows the clear icon. The empty branch disables register, because
                // both fields are required.
                if(s.toString().length()!=0){
                    clearUsernameButton.setVisibility(View.VISIBLE);

                    String input = s.toString();
                    String filteredInput = filterAlphanumeric(input);

                    // 只保留字母和数字，过滤后超过30个字符则截取前30个字符
                    if (!filteredInput.equals(input) || filteredInput.length() > 30) {
                        usernameInput.setText(filteredInput.substring(0, Math.min(filteredInput.length(), 30)));
                        // Moves the cursor to the end of the rewritten text so typing continues
                        // after it.
                        usernameInput.setSelection(usernameInput.length()); // 将光标移到末尾
                        return;
                    }

                    // Register also needs a password. The alpha is set again each time, just
                    // before the drawable is applied to the button.
                    if(passwordInput.getText().toString().length()!=0){
                        registerButton.setEnabled(true);
                        enabledBackground.setAlpha(255);
                        registerButton.setBackground(enabledBackground);
                    }else{
                        registerButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        registerButton.setBackground(disabledBackground);
                    }
                }else{
                    clearUsernameButton.setVisibility(View.GONE);
                    registerButton.setEnabled(false);
                    disabledBackground.setAlpha(128);
                    registerButton.setBackground(disabledBackground);
                }
            }
        });


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the username watcher but without filtering, so the password may contain
                // any characters.
                if(s.toString().length()!=0){
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if(usernameInput.getText().toString().length()!=0){
                        registerButton.setEnabled(true);
                        enabledBackground.setAlpha(255);
                        registerButton.setBackground(enabledBackground);
                    }else{
                        registerButton.setEnabled(false);
                        disabledBackground.setAlpha(128);
                        registerButton.setBackground(disabledBackground);
                    }
                }else{
                    clearPasswordButton.setVisibility(View.GONE);
                    registerButton.setEnabled(false);
                    disabledBackground.setAlpha(128);
                    registerButton.setBackground(disabledBackground);
                }
            }
        });



    }


    /**
     * Deletes every character outside ASCII letters and digits, so "a-b 1" gives "ab1", and an
     * empty input returns empty. The pattern is compiled again on each call.
     */
    public String filterAlphanumeric(String input) {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }





    @Override
    public void onClick(View v) {
        int viewId = v.getId();



        if(viewId ==FYResUtils.getId("zoom_login")){
            FYCLogService.init().eventId("13004").desc("登录业务-点击注册按钮").report();
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // Checks the trimmed password length, 8 to 16 inclusive. A 7-character password shows
            // the toast and sends no request.
            if(password.length()<8||password.length()>16){
                FYBaseToast.show("密码要求为8~16位同时包含字母、数字的字符串，请重输");
                return;
            }

            //发起注册请求
            registerButton.setEnabled(false);

            // The button was disabled just before this call, so repeated taps cannot send a second
            // request while one is pending. The callback re-enables it for any result.
            AccountRequest.getInstance().register(username, password, new LoginCallback() {
                @Override
                public void onResult(ApiResponse response) {

                    registerButton.setEnabled(true);

                    // Only status "0" closes the dialog. Other statuses leave the form open with
                    // the entered values.
                    if("0".equals(String.valueOf(response.getStatus()))){

                        RouterHelper.onDialogClosed();
                        dismissAllowingStateLoss();

                    }

                }
            });





        }else if(viewId== FYResUtils.getId("fysp_frist_close")||viewId==FYResUtils.getId("fysp_login_close_relayout")||viewId==FYResUtils.getId("loginBack")){

            // The close icon, the close area and the back-to-login view all dismiss the dialog and
            // notify RouterHelper.
            dismissAllowingStateLoss();
            RouterHelper.onDialogClosed();
        }else if(viewId==FYResUtils.getId("iv_clear2")||viewId==FYResUtils.getId("iv_clear1")){
            // One handler serves both clear icons. Emptying the field triggers its watcher, which
            // hides the icon and disables register.
            EditText etView = viewId == FYResUtils.getId("iv_clear2")?passwordInput:usernameInput;
            etView.setText("");

        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);

        //点击手机返回键，就客服无法取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key on ACTION_DOWN keeps the system back button from closing
                // the form.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    return true;
                }
                return false;
            }
        });

        return dialog;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the register layout and wires its views. A tap on the root view hides the soft
        // keyboard, but only on API 23 and later.
        View rootView =inflater.inflate(FYResUtils.getLayoutId("fysp_phone_register"),container,false);

        //绑定布局
        initViews(rootView);
        initState();

        View contentRoot = rootView.getRootView();
        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentRoot.getWindowToken(), 0);
                }
            }
        });

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The size is applied in onStart because the dialog window exists by then. The width is
        // 335dp converted to pixels for the top activity, and the height keeps the window's
        // existing value.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(),335);

        // Centres the fixed-width window on screen.
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);

    }
}
