/*
 * Shows a screen that logs the user in again with the account stored in AccountStore as soon as
 * its view is created, with no user input. onCreateView reports a page-shown event and then fires
 * the request. On success the callback fills the shared SessionManager singleton and hands it to
 * LoginManager. On failure it closes the dialog and, one second later, opens the regular login
 * flow through AccountSdk. Outside touches and the back key cannot close it, so it goes away only
 * when the request answers.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.account.AccountSdk;
import app.account.callback.LoginCallback;
import app.account.model.ApiResponse;
import sdk.net.data.SessionManager;
import com.brivania.core.trace.FYCLogService;
import app.account.request.AccountRequest;
import app.account.store.AccountStore;
import app.account.store.LoginManager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYTimer;

import org.json.JSONObject;

/**
 * 自动登录 DialogFragment
 **/
public class AutoLoginDialog extends DialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key's down event consumes it before the dialog's own back
        // handling, so back does not dismiss this screen; every other key and action falls through
        // with false.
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


        View viewMain = inflater.inflate(FYResUtils.getLayoutId("fysp_auto_login"), container, false);


        reportPageShown(viewMain);
        // The request starts here, so every creation of the view sends a new auto-login call; the
        // page event is reported first.
        autoLogin();
        return viewMain;
    }


    /**
     * 自动登录
     */
    private void autoLogin() {
        String data = AccountStore.getInstance().getAccountJson();
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(data);
        jsonObject.optString("username");
        // The stored password is captured as final so the callback can write it into the session,
        // since no password is read from the response.
        final String password = jsonObject.optString("password");
        AccountRequest.getInstance().autoLogin(new LoginCallback() {
            @Override
            public void onResult(ApiResponse apiResponse) {
                String status = String.valueOf(apiResponse.getStatus());
                // The status is turned into a string and compared with "0", so only a numeric
                // status of exactly 0 counts as success; any other value, such as 1 or -1, takes
                // the fallback branch.
                if ("0".equals(status)) {

                    String age = String.valueOf(apiResponse.getDataValue("age"));
                    String isCertificate = String.valueOf(apiResponse.getDataValue("isCertificate"));
                    String idNoUserName = String.valueOf(apiResponse.getDataValue("idNoUserName"));
                    String userName = String.valueOf(apiResponse.getDataValue("userName"));
                    String userId = String.valueOf(apiResponse.getDataValue("user_id"));
                    String token = String.valueOf(apiResponse.getDataValue("token"));
                    String user_type = String.valueOf(apiResponse.getDataValue("user_type"));

                    // All fields are set on the shared session before LoginManager.onLoginSuccess
                    // receives it; the extra field is reset to empty on each login.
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

                    LoginManager.getInstance().onLoginSuccess(sessionManager, true);
                    // dismissAllowingStateLoss is used because the callback may arrive after the
                    // host activity has saved its state, when a plain dismiss would throw.
                    AutoLoginDialog.this.dismissAllowingStateLoss();
                } else {
                    // The dialog closes first, then an FYTimer set to finish after one second
                    // calls AccountSdk.login from onFinish; onTick does nothing.
                    AutoLoginDialog.this.dismissAllowingStateLoss();
                    FYTimer timer = new FYTimer();
                    timer.setFinishSecond(1);
                    timer.setListener(new FYTimer.FYTimerListener() {
                        @Override
                        public void onTick() {
                        }

                        @Override
                        public void onFinish() {
                            AccountSdk.getInstance().login();

                        }
                    });
                    timer.start();
                }
            }
        });
    }


    private void reportPageShown(View viewMain) {
        // 13008	页面显示-自动登录页面
        FYCLogService.init()
                .eventId("13008")
                .desc("页面显示-自动登录页面")
                .report();
    }


}
