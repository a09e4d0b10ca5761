/*
 * Shows the signed-in user's account center as a dialog. The layout is inflated and wired up
 * first, then a user-info request fills in the real-name, age and per-platform bind rows.
 * bindViews must run before loadUserInfo, because the response callback writes into the view
 * fields that bindViews assigns. The callback also caches the bind flags in BindStatusStore and
 * keeps the certificate status in a field that onClick later reads to decide whether a tap on the
 * real-name row opens verification. Clicks either close the top activity, log out to switch
 * accounts, or pass a Bundle with a bindType to BindNavigator's callback.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.AccountManager;
import app.account.callback.LoginCallback;
import app.account.model.ApiResponse;
import sdk.sandbox.platform.core.data.BindConfigManager;
import app.account.data.BindStatusStore;
import sdk.net.store.ConfigStore;
import sdk.net.data.SessionManager;
import com.brivania.core.trace.FYCLogService;
import app.account.request.AccountRequest;
import sdk.sandbox.platform.core.bind.BindNavigator;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class AccountCenterDialog extends DialogFragment implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout backLayout,ageBindLayout,realNameLayout,accountBindLayout;
    private TextView accountText,switchButton,realNameStatus,ageStatus,combineSdkVersion,sdkVersion;

    private ImageView realNameArrow;

    /**
     * Certificate status from the last successful user-info response. It stays empty until that
     * response arrives, so a real-name tap before then routes to verification only when the
     * session has no cached real name.
     */
    private String certificateStatus ="";



    /**
     * Shows the cached user name at once, then requests full user info for the session's user id
     * and updates the rows from the reply. Status "0" counts as success; any other status falls
     * back to the real name cached in SessionManager.
     */
    private void loadUserInfo() {

        accountText.setText(SessionManager.getInstance().getUserName());

        String userId = SessionManager.getInstance().getUserId();
        AccountRequest.getInstance().getUserInfo(userId, new LoginCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // Wrapping the status in String.valueOf lets the "0" check work whatever type
                // getStatus returns.
                if("0".equals(String.valueOf(response.getStatus()))){
                    String ageStr = String.valueOf(response.getDataValue("age"));
                    String isCertificate = String.valueOf(response.getDataValue("isCertificate"));
                    // Kept for onClick, which opens real-name verification while this is "-1".
                    certificateStatus = isCertificate;


                    //平台的绑定信息
                     String is_qq_bind =  String.valueOf(response.getDataValue("is_qq_bind"));
                     String is_wechat_bind = String.valueOf(response.getDataValue("is_wechat_bind"));
                     String is_mobile_bind = String.valueOf(response.getDataValue("is_mobile_bind"));
                     String is_google_bind = String.valueOf(response.getDataValue("is_google_bind"));
                     String is_facebook_bind = String.valueOf(response.getDataValue("is_facebook_bind"));
                     String is_taptap_bind = String.valueOf(response.getDataValue("is_taptap_bind"));

                     //缓存用户的绑定信息
                    BindStatusStore.getInstance().setPhoneStatus(is_mobile_bind);
                    BindStatusStore.getInstance().setQqStatus(is_qq_bind);
                    BindStatusStore.getInstance().setWechatStatus(is_wechat_bind);
                    BindStatusStore.getInstance().setGoogleStatus(is_google_bind);
                    BindStatusStore.getInstance().setFacebookStatus(is_facebook_bind);
                    BindStatusStore.getInstance().setTaptapStatus(is_taptap_bind);






                    String idNoUserName = String.valueOf(response.getDataValue("idNoUserName"));



                    // Three certificate states. "0" (verified) shows the masked name and the age
                    // and locks the row. "-1" (not verified) shows the not-verified label with an
                    // arrow and keeps the row clickable. Any other value is shown as verification
                    // in progress and locks the row.
                    if("0".equals(isCertificate)){
                        //已实名认证
                        if(!FYStringUtils.isEmpty(idNoUserName)){

                            // Masks the name to an asterisk plus one character. A name longer than
                            // two characters keeps its last character, so "ABCD" gives "*D". Two
                            // or fewer keeps everything after the first character, so "AB" gives
                            // "*B" and "A" gives just "*".
                            String name = idNoUserName.length()>2?"*"+idNoUserName.substring(idNoUserName.length()-1,idNoUserName.length()):"*"+idNoUserName.substring(1,idNoUserName.length());

                            realNameStatus.setText(name);
                            realNameStatus.setTextColor(Color.parseColor("#333333"));

                            // The session is marked certified only when a name came back, so an
                            // empty idNoUserName leaves the session flag as it was.
                            SessionManager.getInstance().setIsCertificate("0");
                        }
                        // The age is shown with a years-old suffix, and only in the verified
                        // branch.
                        ageStatus.setText(ageStr+"岁");
                        ageStatus.setTextColor(Color.parseColor("#333333"));
                        // A disabled row no longer delivers clicks to onClick, so a verified user
                        // cannot start verification again.
                        realNameLayout.setEnabled(false);
                        realNameArrow.setVisibility(View.GONE);

                    }else if("-1".equals(isCertificate)){
                        //未实名认证
                        realNameStatus.setText("未认证");
                        realNameStatus.setTextColor(Color.parseColor("#999999"));
                        // The age row is hidden whenever the user is not verified.
                        ageBindLayout.setVisibility(View.GONE);
                        realNameLayout.setEnabled(true);

                        realNameArrow.setVisibility(View.VISIBLE);

                    }else{
                        realNameStatus.setText("认证中");
                        realNameStatus.setTextColor(Color.parseColor("#fff77e23"));
                        ageBindLayout.setVisibility(View.GONE);
                        realNameLayout.setEnabled(false);
                        realNameArrow.setVisibility(View.GONE);

                    }
                    // Returning here means the session fallback below runs only when the status is
                    // not "0".
                    return;
                }




                // Fallback for a failed response: the real name cached in the session decides
                // between the masked name and the not-verified state. When a name is present, the
                // age row and the arrow are left as the layout set them.
                String realName = SessionManager.getInstance().getIdNoUserName();

                if(!FYStringUtils.isEmpty(realName)){
                    realName=realName.length()>2?"*"+realName.substring(realName.length()-1,realName.length()):"*"+realName.substring(1,realName.length());
                    realNameStatus.setText(realName);
                    realNameStatus.setTextColor(Color.parseColor("#333333"));

                    SessionManager.getInstance().setIsCertificate("0");
                }else{
                    realNameStatus.setText("未认证");
                    realNameStatus.setTextColor(Color.parseColor("#999999"));
                    ageBindLayout.setVisibility(View.GONE);
                    realNameLayout.setEnabled(true);
                    realNameArrow.setVisibility(View.VISIBLE);
                }

            }
        });

    }



    /**
     * Finds each view by resource name through FYResUtils and makes this dialog the click listener
     * for the back, switch, real-name and account-bind views. It then applies the server switches:
     * a real-name switch of "2" hides both the age and real-name rows, and the account-bind row is
     * shown only when its switch is "1".
     */
    private void bindViews(View rootView) {

        backButton= rootView.findViewById(FYResUtils.getId("iv_back"));
        backLayout= rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        accountText= rootView.findViewById(FYResUtils.getId("tv_switch_account"));
        switchButton= rootView.findViewById(FYResUtils.getId("swtichBtn"));
        ageBindLayout= rootView.findViewById(FYResUtils.getId("age_bind_platform"));
        realNameStatus= rootView.findViewById(FYResUtils.getId("realname_status"));
        realNameLayout= rootView.findViewById(FYResUtils.getId("realname_bind_platform"));

        realNameArrow = rootView.findViewById(FYResUtils.getId("realname_back"));
        accountBindLayout= rootView.findViewById(FYResUtils.getId("account_bind_platform"));

        ageStatus= rootView.findViewById(FYResUtils.getId("age_status"));

        combineSdkVersion= rootView.findViewById(FYResUtils.getId("fysp_combine_sdkversion"));
        sdkVersion= rootView.findViewById(FYResUtils.getId("fysp_sdkversion"));





        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        accountBindLayout.setOnClickListener(this);


        if("2".equals(ConfigStore.getInstance().getRealNameSwitch())){
            ageBindLayout.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);
        }

        if("1".equals(ConfigStore.getInstance().getAccountBindSwitch())){
            accountBindLayout.setVisibility(View.VISIBLE);
        }else{
            accountBindLayout.setVisibility(View.GONE);
        }

        // Labels for the aggregated channel module version and the base passport package version.
        combineSdkVersion.setText("聚合渠道模块版本号:"+BindConfigManager.getInstance().getVersion());
        sdkVersion.setText("母包通行证版本号:"+"3.3.73");

    }




    //退出登录
    private void logout() {
        // Finishes the hosting activity first, then clears the account state through
        // AccountManager.
        getActivity().finish();

        AccountManager.getInstance().logout();
    }

    /**
     * View ids are compared against FYResUtils lookups by resource name, so each branch resolves
     * its name again on every click.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();



        // Both back views close whatever activity FYAPP reports as the top one, not this
        // fragment's own activity.
        if(viewId==FYResUtils.getId("iv_back")||viewId==FYResUtils.getId("iv_back_relayout")){
            FYAPP.getInstance().getTopActivity().finish();
        }else if(viewId==FYResUtils.getId("swtichBtn")){
            // Reports the switch-account click as event 13007 before logging out.
            FYCLogService.init().eventId("13007").desc("用户中心业务-点击切换账号").addExtra("message", "点击切换账号").report();


            logout();
        }else{
            Bundle bundle = new Bundle();

            //点击列表进入绑定
            if(viewId==FYResUtils.getId("realname_bind_platform")){
                FYCLogService.init().eventId("13007").desc("用户中心业务-点击实名按钮").report();

                String userRealName = SessionManager.getInstance().getIdNoUserName();
                // Routes to real-name verification only when no real name is cached or the last
                // response returned "-1". A verified user with a cached name gets no action.
                if(FYStringUtils.isEmpty(userRealName)||"-1".equals(certificateStatus)){

                    bundle.putString("bindType","portraitRealName");

                }else{
                    return;
                }
            }else if(viewId==FYResUtils.getId("account_bind_platform")){

                FYCLogService.init().eventId("13007").desc("用户中心业务-点击绑定按钮").report();

                bundle.putString("bindType","portraitBind");


            }else{
                // Any other clicked view ends here without navigating.
                return;
            }


            // The bindType key tells BindNavigator's callback which screen to switch to:
            // "portraitRealName" or "portraitBind".
            BindNavigator.getInstance().getCallback().switchByBindType(bundle);



        }

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        //点击手机返回键，就客服无法取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key on ACTION_DOWN stops the system back button from
                // dismissing the dialog. Other keys and actions return false and are handled as
                // usual.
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
        // Inflates the layout without attaching it to the container, binds the views, and only
        // then starts the user-info request whose callback writes to them.
        View rootView =inflater.inflate(FYResUtils.getLayoutId("fysp_usercenter_view"),container,false);
        bindViews(rootView);
        loadUserInfo();
        return rootView;
    }

}
