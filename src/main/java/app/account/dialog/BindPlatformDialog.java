/*
 * Shows an account page of platform rows, each labelled 已绑定 or 未绑定, and lets the user bind or
 * unbind a platform through a confirmation popup. onCreateView inflates one of two layouts, then
 * initViews picks the visible rows from the game_issued extra and fills their labels from
 * BindStatusStore, and setupPopups builds a bind popup and an unbind popup per platform. A row tap
 * in onClick reads BindStatusStore again and opens the unbind popup when the value is "1", or the
 * bind popup otherwise. Confirming sends an AccountApi request with the session token, and the
 * response rewrites BindStatusStore and the row label. Bind outcomes go to the BindResultReporter
 * listener and are logged as event 13002, while unbind outcomes mostly show toasts.
 */
package app.account.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.callback.BindResultReporter;
import app.account.data.BindCallbackResult;
import sdk.sandbox.platform.core.data.BindConfigManager;
import app.account.data.BindStatusStore;
import sdk.net.data.SessionManager;
import sdk.sandbox.platform.core.bind.BindNavigator;
import sdk.net.account.AccountApi;
import com.brivania.core.trace.FYCLogService;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * As its own View.OnClickListener, the fragment takes the taps of the back icon, its container and
 * all six rows in one onClick, and tells them apart by view id. Every field below is filled in
 * onCreateView, so none is usable before the view exists. Each new view creation replaces the
 * views and all twelve popups. The popup listeners call
 * BindResultReporter.getInstance().getListener() without a null check, so a listener has to be
 * registered before any bind confirm or cancel is tapped.
 */
public class BindPlatformDialog extends DialogFragment implements View.OnClickListener {
    /**
     * One row per platform. initViews makes either two or four of them visible, depending on
     * game_issued, and onClick identifies the tapped row by its resource id.
     */
    private RelativeLayout phoneLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout googleLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout taptapLayout;

    /**
     * These labels show 已绑定 or 未绑定. initViews sets them first from BindStatusStore, and the
     * response callbacks of the popups rewrite them later. Those callbacks read these fields only
     * when a response arrives, so the fields must already be set by then.
     */
    private TextView phoneStatus;
    private TextView qqStatus;
    private TextView wechatStatus;
    private TextView googleStatus;
    private TextView facebookStatus;
    private TextView taptapStatus;

    /**
     * The icon and the layout around it are both wired to onClick and handled the same way, so a
     * tap on either one starts the back navigation.
     */
    private ImageView backIcon;
    private RelativeLayout backLayout;

    /**
     * Each platform has a bind popup and an unbind popup, all created again in setupPopups on
     * every view creation. Bind popups inflate fysp_bindplatform_tip, with fysp_sbind_su as
     * confirm and fysp_sbind_cancel as cancel. Unbind popups inflate fysp_bind_tip, with
     * fysp_bind_status as confirm and cancel as cancel. Each popup's listeners read their own
     * field, so their isShowing checks always test the instance currently stored there.
     */
    private PopupWindow phoneBindPopup, phoneUnbindPopup, qqBindPopup, qqUnbindPopup, wechatBindPopup, wechatUnbindPopup,
            facebookBindPopup, facebookUnbindPopup,
            googleBindPopup, googleUnbindPopup,tapBindPopup,tapUnbindPopup;
    /**
     * Parent passed to every showAtLocation call: this page's own view, set in setupPopups, so
     * the popups get the window of the activity the page is shown in.
     */
    private View anchorView;

    /**
     * Looks up the rows and labels, chooses the platform set from game_issued and fills the labels
     * from BindStatusStore. The found views are used directly, so a missing id in the
     * chosen layout throws here.
     */
    private void initViews(View rootView) {
    	
    	// Event 13008 is reported on every run of initViews, which is once per onCreateView, so
    	// recreating the view reports it again.
    	FYCLogService.init()
                .eventId("13008")
                .desc("页面显示-三方绑定页面")
                .report();
    	
        // FYResUtils resolves ids by name at runtime. Renaming an id in the layouts therefore
        // means changing the string here and the matching string in onClick.
        backIcon = rootView.findViewById(FYResUtils.getId("iv_back"));
        backLayout = rootView.findViewById(FYResUtils.getId("iv_back_relayout"));
        phoneLayout = rootView.findViewById(FYResUtils.getId("bind_phone_platform"));
        qqLayout = rootView.findViewById(FYResUtils.getId("qq_bind_platform"));
        wechatLayout = rootView.findViewById(FYResUtils.getId("bind_wetcat_platform"));
        facebookLayout = rootView.findViewById(FYResUtils.getId("fb_bind_platform"));
        googleLayout = rootView.findViewById(FYResUtils.getId("gp_bind_platform"));
        taptapLayout = rootView.findViewById(FYResUtils.getId("taptap_bind_platform"));

        phoneStatus = rootView.findViewById(FYResUtils.getId("bind_phone_platform_status"));
        qqStatus = rootView.findViewById(FYResUtils.getId("qq_account_status"));
        wechatStatus = rootView.findViewById(FYResUtils.getId("wetcat_status"));
        googleStatus = rootView.findViewById(FYResUtils.getId("gp_account_status"));
        facebookStatus = rootView.findViewById(FYResUtils.getId("fb_account_status"));
        taptapStatus = rootView.findViewById(FYResUtils.getId("taptap_account_status"));

        // The game_issued extra decides the platform set. The value "2" shows only the facebook
        // and google rows. Any other value, null included, shows the phone, qq, wechat and taptap
        // rows. "2".equals(...) returns false for null, so a null extra takes the else branch
        // rather than throwing.
        String gameIssued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
        if ("2".equals(gameIssued)) {
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.VISIBLE);
            taptapLayout.setVisibility(View.GONE);
            // Only the labels of visible rows are written here, and hidden rows keep whatever text
            // their layout gave them. A stored value of "1" gives 已绑定, and any other value, null
            // included, gives 未绑定. onClick uses the same test to choose between the two popups, so
            // a label and the popup it leads to always agree when the page opens.
            if("1".equals(BindStatusStore.getInstance().getFacebookStatus())){
                facebookStatus.setText("已绑定");
            }else{
                facebookStatus.setText("未绑定");
            }

            if("1".equals(BindStatusStore.getInstance().getGoogleStatus())){
                googleStatus.setText("已绑定");
            }else{
                googleStatus.setText("未绑定");
            }
        } else {
            // This branch mirrors the one above for the other four rows and leaves the facebook
            // and google labels untouched.
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.GONE);
            googleLayout.setVisibility(View.GONE);
            taptapLayout.setVisibility(View.VISIBLE);
            // For example, a stored phone status of "0" or null gives 未绑定 here, and a later tap on
            // this row opens phoneBindPopup.
            if("1".equals(BindStatusStore.getInstance().getPhoneStatus())){
                phoneStatus.setText("已绑定");
            }else{
                phoneStatus.setText("未绑定");
            }

            if("1".equals(BindStatusStore.getInstance().getWechatStatus())){
                wechatStatus.setText("已绑定");
            }else{
                wechatStatus.setText("未绑定");
            }

            if("1".equals(BindStatusStore.getInstance().getQqStatus())){
                qqStatus.setText("已绑定");
            }else{
                qqStatus.setText("未绑定");
            }

            if("1".equals(BindStatusStore.getInstance().getTaptapStatus())){
                taptapStatus.setText("已绑定");
            }else{
                taptapStatus.setText("未绑定");
            }
        }

        // Listeners are set on all six rows whatever their visibility. Rows set to GONE are
        // neither drawn nor touchable, so only the visible set can reach onClick.
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);

        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        taptapLayout.setOnClickListener(this);
    }


    /**
     * Builds the popup that asks before binding the facebook row. Its confirm button sends
     * bindFacebook and maps the response onto the listener, BindStatusStore and facebookStatus.
     * Its cancel button sends nothing and reports code 320506. The content is inflated through
     * FYAPP's top activity, so an activity must be on top when setupPopups runs.
     */
    private void buildFacebookBindPopup() {
        // Inflating with a null parent and attachToRoot false leaves the view unattached. The
        // PopupWindow constructor below then supplies its size, rather than layout params from a
        // parent.
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        // With MATCH_PARENT in both dimensions, the popup fills the window it is shown in and
        // covers the rows beneath it while open.
        facebookBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing test makes a tap on an already dismissed popup do nothing. The
                // popup is dismissed before this handler returns, so a second tap on confirm
                // cannot send a second request.
                if (facebookBindPopup != null && facebookBindPopup.isShowing()) {
                    // The token is read when the button is tapped, not when the popup was built,
                    // so a token replaced in SessionManager after the page opened is the one sent.
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().bindFacebook(token, new FYVolley.FYVolleyResponse() {

                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {

                            // The response takes one of four paths: a body that does not convert
                            // to a JSONObject, a status of 0, any other status, or a failed
                            // request with isOk false. Each of these four paths reports exactly
                            // one BindCallbackResult to the listener and logs the same result as
                            // event 13002.
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports code 320506 without a message.
                                // It returns before BindStatusStore or facebookStatus are touched,
                                // so the row keeps its previous stored state and label.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // optInt yields 0 when "status" is missing or cannot be read as a
                                // number, so such a body is treated as success. For example,
                                // {"status":0} and {} both give "0" and take this branch.
                                // {"status":1,"message":"x"} gives "1" and takes the failure
                                // branch with message x.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    // Writing "1" is what makes the next tap on this row open
                                    // facebookUnbindPopup. The label change on the following line
                                    // only affects the display.
                                    BindStatusStore.getInstance().setFacebookStatus("1");

                                    facebookStatus.setText("已绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // optString returns an empty string when "message" is missing.
                                    // In that case the toast ends in "()" and the callback carries
                                    // an empty message.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    // A refused bind writes "0", replacing a null or other stored
                                    // value, so the row keeps opening the bind popup.
                                    BindStatusStore.getInstance().setFacebookStatus("0");

                                    facebookStatus.setText("未绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // isOk false means the request itself failed. The callback gets
                                // code 320506 with no message, and the store and label are set
                                // exactly as for a refused bind.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setFacebookStatus("0");

                                facebookStatus.setText("未绑定");

                                // The error map is wrapped only to build the toast text, which
                                // shows the wrapper's data value in parentheses.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // The popup is dismissed in the same tap handler, right after bindFacebook is
                    // called. The outcome therefore reaches the user only through the toast and
                    // the row label, not through this popup.
                    facebookBindPopup.dismiss();
                }
            }
        });
        // Cancelling sends no request and counts as a failed bind. Code 320506, without a message,
        // goes to the listener and to event 13002, and BindStatusStore and the label are left as
        // they were.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookBindPopup != null && facebookBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    facebookBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }


    /**
     * Works like buildFacebookBindPopup, but calls bindGoogle and writes the google entry of
     * BindStatusStore and googleStatus. The stored value matters beyond the label, because onClick
     * reads getGoogleStatus to choose between this popup and googleUnbindPopup.
     */
    private void buildGoogleBindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        googleBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleBindPopup != null && googleBindPopup.isShowing()) {
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().bindGoogle(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506 and returns. The stored
                                // google state and googleStatus stay as they were.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();

                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Only a status of 0 counts as success. The code reaches this test
                                // through optInt, so a missing status also passes.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    // Storing "1" switches the next tap on the google row to
                                    // googleUnbindPopup. The label change on the next line only
                                    // affects the display.
                                    BindStatusStore.getInstance().setGoogleStatus("1");
                                    googleStatus.setText("已绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // The server message goes both into the toast and into the
                                    // callback. An absent message gives an empty string in both.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setGoogleStatus("0");
                                    googleStatus.setText("未绑定");
                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // A failed request writes "0" and 未绑定, just like a refused bind,
                                // and toasts the data value of the wrapped error map.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setGoogleStatus("0");
                                googleStatus.setText("未绑定");

                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // The dismiss follows the bindGoogle call within the same tap, so the
                    // isShowing guard rejects any further confirm tap.
                    googleBindPopup.dismiss();
                }
            }
        });
        // Cancel shows the failure toast, closes the popup and reports 320506 with no message. No
        // request is sent, and the google state is not changed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleBindPopup != null && googleBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    googleBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }

    /**
     * Builds the popup for binding the phone row, which is visible only when game_issued is not
     * "2". Confirm calls bindMobile with the session token and reports the outcome to the listener
     * and to event 13002, like the other bind popups. A successful bind stores "1" and sets
     * phoneStatus to 已绑定.
     */
    private void buildPhoneBindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        phoneBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneBindPopup != null && phoneBindPopup.isShowing()) {
                    String token = SessionManager.getInstance().getToken();
                    // bindMobile receives only the token. No other input is collected by this
                    // popup.
                    AccountApi.getInstance().bindMobile(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506 and returns, before the
                                // store is written.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Status 0 is success. Storing "1" makes the next tap on the phone
                                // row open phoneUnbindPopup.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setPhoneStatus("1");
                                    phoneStatus.setText("已绑定");
                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // The message from the body is shown in the toast and passed
                                    // to the listener. A missing message gives an empty string in
                                    // both.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    // A refused bind writes "0" to the store, so the phone row
                                    // keeps opening this bind popup.
                                    BindStatusStore.getInstance().setPhoneStatus("0");
                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // isOk false reports 320506 without a message, writes "0" to the
                                // store and toasts the data value of the wrapped error map.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setPhoneStatus("0");

                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // Dismissed right after bindMobile is called, so another confirm tap on this
                    // popup is ignored by the isShowing guard.
                    phoneBindPopup.dismiss();
                }
            }
        });
        // The listener report and event 13002 happen only while the popup is showing.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FYBaseToast.show("已触发绑定失败回调");
                if (phoneBindPopup != null && phoneBindPopup.isShowing()) {
                    phoneBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }

    /**
     * Builds the popup that confirms removal of the phone binding. Confirm closes the popup first
     * and then calls unbindMobile. Only a status of 0 changes state: phoneStatus becomes 未绑定 and
     * the store gets "0". A refused or failed request just shows a toast. No event 13002 is logged
     * on any path of this popup.
     */
    private void buildPhoneUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        phoneUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneUnbindPopup != null && phoneUnbindPopup.isShowing()) {
                    // Dismissing before the request means the isShowing guard already fails for
                    // any further tap on this confirm button.
                    phoneUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindMobile(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506 to the listener and
                                // returns. The phone row stays bound in both the store and the
                                // label.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // On status 0 the store gets "0", so the next tap on the phone row
                                // opens phoneBindPopup again.
                                if ("0".equals(status)) {
                                    phoneStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setPhoneStatus("0");
                                } else {
                                    // A refused unbind only shows the message. The store and label
                                    // stay bound, so the row still opens this unbind popup.
                                    String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                }
                            } else {
                                // A failed request also only shows a toast, built from the data
                                // value of the wrapped error map.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        // Cancelling an unbind just closes the popup. Nothing is reported to the listener or
        // logged.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneUnbindPopup != null && phoneUnbindPopup.isShowing()) {
                    phoneUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup for binding the qq row. It follows the same flow as the other bind popups,
     * using bindQq, the qq entries of BindStatusStore and qqStatus.
     */
    private void buildQqBindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        qqBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqBindPopup != null && qqBindPopup.isShowing()) {
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().bindQq(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            // The error wrapper is built from map before isOk is checked. Only the
                            // failed-request toast reads it.
                            FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506, logs event 13002 and
                                // returns, leaving the qq state as it was.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Status 0 reports code 0, stores "1" and sets 已绑定, so the next
                                // tap on the qq row opens qqUnbindPopup.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setQqStatus("1");
                                    qqStatus.setText("已绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // A refused bind passes the server message to both the toast
                                    // and the listener, then writes "0" and 未绑定.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setQqStatus("0");
                                    qqStatus.setText("未绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // isOk false gives the same store and label result as a refused
                                // bind. The toast shows the data value of the wrapper built at the
                                // top of this callback.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setQqStatus("0");
                                qqStatus.setText("未绑定");

                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // Dismissed right after bindQq is called, so the guard above rejects further
                    // confirm taps.
                    qqBindPopup.dismiss();
                }
            }
        });
        // Cancel closes the popup before reporting 320506, then shows the failure toast and logs
        // event 13002. The qq state is untouched.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqBindPopup != null && qqBindPopup.isShowing()) {
                    qqBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYBaseToast.show("已触发绑定失败回调");
                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }

    /**
     * Builds the popup that confirms removal of the qq binding. Confirm closes the popup and calls
     * unbindQq. On status 0 the listener gets code 0, qqStatus becomes 未绑定 and the store gets "0".
     * A refused or failed request only shows a toast. No path of this popup logs event 13002.
     */
    private void buildQqUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        qqUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard and the dismiss on the next line together let each popup opening send
                // at most one unbind request.
                if (qqUnbindPopup != null && qqUnbindPopup.isShowing()) {
                    qqUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindQq(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    // A body that cannot be parsed returns here and leaves the QQ
                                    // status as it was.
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // The listener is called before the label and store change. A
                                // listener that reads BindStatusStore inside bindCallBack
                                // therefore still sees the qq value "1".
                                if ("0".equals(status)) {
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    qqStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setQqStatus("0");
                                } else {
                                	// A refused unbind leaves the store at "1", so the qq row
                                	// keeps opening this unbind popup.
                                	String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                }
                            } else {
                                // The failed-request toast shows the data value of the wrapped
                                // error map and changes no state.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        // Cancel only closes the popup, without a report or log.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqUnbindPopup != null && qqUnbindPopup.isShowing()) {
                    qqUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup for binding the wechat row. It uses bindWechat, the wechat entries of
     * BindStatusStore and wechatStatus, and the same four response paths as
     * buildFacebookBindPopup.
     */
    private void buildWechatBindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        wechatBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatBindPopup != null && wechatBindPopup.isShowing()) {
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().bindWechat(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506, logs it and returns,
                                // before the wechat state is written.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Success stores "1", which makes the next tap on the wechat row
                                // open wechatUnbindPopup.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setWechatStatus("1");
                                    wechatStatus.setText("已绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // A refused bind carries the server message, or an empty
                                    // string, into both the toast and the callback.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setWechatStatus("0");
                                    wechatStatus.setText("未绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // A failed request reports 320506, stores "0" and sets 未绑定, then
                                // toasts the data value of the wrapped error map.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setWechatStatus("0");

                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                wechatStatus.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // Dismissed in the same tap, right after bindWechat is called.
                    wechatBindPopup.dismiss();
                }
            }
        });
        // Cancel reports failure code 320506 and logs event 13002, without touching the wechat
        // state.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatBindPopup != null && wechatBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    wechatBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }

    /**
     * Builds the popup that confirms removal of the wechat binding. Confirm closes the popup and
     * calls unbindWechat. Status 0 reports code 0, sets 未绑定 and stores "0". A refused or failed
     * request only shows a toast, and cancel only closes the popup.
     */
    private void buildWechatUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        wechatUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard and the dismiss on the next line together let each popup opening send
                // at most one unbind request.
                if (wechatUnbindPopup != null && wechatUnbindPopup.isShowing()) {
                    wechatUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindWechat(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    // A body that cannot be parsed returns here and leaves the
                                    // WeChat status as it was.
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // The callback runs before the store is set to "0", so a listener
                                // reading BindStatusStore at that moment still sees "1".
                                if ("0".equals(status)) {
                                	BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    wechatStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setWechatStatus("0");
                                } else {
                                    // A refused unbind leaves the store at "1", and the row keeps
                                    // opening this unbind popup.
                                    String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                }
                            } else {
                                // The failed-request toast shows the data value of the wrapped
                                // error map and changes no state.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        // Cancel only closes the popup.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatUnbindPopup != null && wechatUnbindPopup.isShowing()) {
                    wechatUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup for binding the taptap row. It uses bindTaptap, the taptap entries of
     * BindStatusStore and taptapStatus, and the same four response paths as the other bind popups.
     */
    private void buildTapBindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        tapBindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapBindPopup != null && tapBindPopup.isShowing()) {
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().bindTaptap(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506, logs it and returns,
                                // before the taptap state is written.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();

                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Success stores "1", so the next tap on the taptap row opens
                                // tapUnbindPopup.
                                if ("0".equals(status)) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setTaptapStatus("1");

                                    taptapStatus.setText("已绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                } else {
                                    // A refused bind passes the message to the toast and the
                                    // listener, then writes "0" and 未绑定.
                                    String message = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + message + ")");
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    callbackResult.setMessage(message);
                                    BindResultReporter.getInstance()
                                            .getListener()
                                            .bindCallBack(callbackResult);
                                    BindStatusStore.getInstance().setTaptapStatus("0");

                                    taptapStatus.setText("未绑定");

                                    FYCLogService.init()
                                            .eventId("13002")
                                            .desc("回调-bindCallBack")
                                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                                            .report();
                                }
                            } else {
                                // A failed request also stores "0" and sets 未绑定, and its toast
                                // shows the data value of the wrapped error map.
                                BindCallbackResult callbackResult = new BindCallbackResult();
                                callbackResult.setCode(320506);
                                BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                BindStatusStore.getInstance().setTaptapStatus("0");

                                taptapStatus.setText("未绑定");

                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("已触发绑定失败回调(" + errorResponse.getDataValue() + ")");

                                FYCLogService.init()
                                        .eventId("13002")
                                        .desc("回调-bindCallBack")
                                        .addJsonExtra("callbackInfo",callbackResult.toJson())
                                        .report();
                            }
                        }
                    });
                    // Dismissed in the same tap, right after bindTaptap is called.
                    tapBindPopup.dismiss();
                }
            }
        });
        // Cancel shows the failure toast, closes the popup and reports 320506 with a log entry. No
        // request is sent.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapBindPopup != null && tapBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    tapBindPopup.dismiss();
                    BindCallbackResult callbackResult = new BindCallbackResult();
                    callbackResult.setCode(320506);
                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);

                    FYCLogService.init()
                            .eventId("13002")
                            .desc("回调-bindCallBack")
                            .addJsonExtra("callbackInfo",callbackResult.toJson())
                            .report();
                }
            }
        });
    }
    
    /**
     * Builds the popup that confirms removal of the taptap binding. Confirm closes the popup and
     * calls unbindTaptap. On status 0 the listener gets code 0, taptapStatus becomes 未绑定 and the
     * store gets "0". A refused or failed request only shows a toast.
     */
    private void buildTapUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        tapUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tapUnbindPopup != null && tapUnbindPopup.isShowing()) {
                    tapUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindTaptap(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                // A null conversion result reports 320506 and returns, leaving the
                                // taptap row bound.
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // The callback is reported before the label and store change, so a
                                // listener reading the store at that moment still sees "1".
                                if ("0".equals(status)) {
                                	BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    taptapStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setTaptapStatus("0");
                                    return;
                                } else {
                                    // A refused unbind keeps the stored "1", so the row still
                                    // opens this unbind popup.
                                    String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                    
                                }
                            } else {
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        // Cancel only closes the popup.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapUnbindPopup != null && tapUnbindPopup.isShowing()) {
                	tapUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup that confirms removal of the facebook binding. Confirm closes the popup and
     * calls unbindFacebook. On status 0 the listener gets code 0, facebookStatus becomes 未绑定 and
     * the store gets "0", so the next tap opens facebookBindPopup. A refused or failed request
     * only shows a toast.
     */
    private void buildFacebookUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        facebookUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookUnbindPopup != null && facebookUnbindPopup.isShowing()) {
                    facebookUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindFacebook(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    // A body that cannot be parsed returns here and leaves the
                                    // Facebook status as it was.
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // The callback is reported before the store is set to "0", so a
                                // listener reading BindStatusStore at that moment still sees "1".
                                if ("0".equals(status)) {
                                	BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    facebookStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setFacebookStatus("0");
                                } else {
                                    // A refused unbind only shows the message, and the stored "1"
                                    // is kept.
                                    String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                }
                            } else {
                                // The failed-request toast shows the data value of the wrapped
                                // error map and changes no state.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        // Cancel only closes the popup.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookUnbindPopup != null && facebookUnbindPopup.isShowing()) {
                	facebookUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the popup that confirms removal of the google binding. Confirm closes the popup and
     * calls unbindGoogle. On status 0 the listener gets code 0, googleStatus becomes 未绑定 and the
     * store gets "0". A refused or failed request only shows a toast, and cancel only closes the
     * popup.
     */
    private void buildGoogleUnbindPopup() {
        View contentView = LayoutInflater.from(FYAPP.getInstance().getTopActivity()).inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        googleUnbindPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView confirmView = contentView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelView = contentView.findViewById(FYResUtils.getId("cancel"));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleUnbindPopup != null && googleUnbindPopup.isShowing()) {
                    googleUnbindPopup.dismiss();
                    String token = SessionManager.getInstance().getToken();
                    AccountApi.getInstance().unbindGoogle(token, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean isOk, String data, Map map) {
                            if (isOk) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                                if (json == null) {
                                    //封装解析失败
                                    BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(320506);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    // A body that cannot be parsed returns here and leaves the
                                    // Google status as it was.
                                    return;
                                }
                                //为0 成功
                                String status = String.valueOf(json.optInt("status"));
                                // Status 0 here includes a body without "status", because optInt
                                // returns 0 in that case.
                                if ("0".equals(status)) {
                                	BindCallbackResult callbackResult = new BindCallbackResult();
                                    callbackResult.setCode(0);
                                    BindResultReporter.getInstance().getListener().bindCallBack(callbackResult);
                                    googleStatus.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    BindStatusStore.getInstance().setGoogleStatus("0");
                                } else {
                                    // A refused unbind keeps the stored "1", so the google row
                                    // still opens this unbind popup.
                                    String message = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + message + ")");
                                }
                            } else {
                                // The failed-request toast shows the data value of the wrapped
                                // error map and changes no state.
                                FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResponse.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleUnbindPopup != null && googleUnbindPopup.isShowing()) {
                	googleUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Dispatches by comparing the view id with ids looked up by name on each call. The first match
     * wins, and a view that matches none of them does nothing. Each row compares its stored status
     * with "1" at tap time, so the choice follows any change the response callbacks have made
     * since the page opened.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == FYResUtils.getId("iv_back")
                || viewId == FYResUtils.getId("iv_back_relayout")) {
            Bundle extra = new Bundle();
            extra.putString("bindType", "RealBackPortraitCenter");
            // Leaving is handed to the host registered on BindNavigator with bindType
            // "RealBackPortraitCenter"; this method does not dismiss the fragment itself. A host
            // must be registered before the back icon is tapped, since getCallback() is used
            // without a null check.
            BindNavigator.getInstance().getCallback().switchByBindType(extra);
            return;
        // an already bound platform opens the unbind tip, otherwise the bind tip
        }else if (viewId == FYResUtils.getId("bind_phone_platform")) {
            if ("1".equals(BindStatusStore.getInstance().getPhoneStatus())) {
                // showAtLocation with Gravity.BOTTOM and zero offsets places the popup at the
                // bottom of anchorView's window. Because its size is MATCH_PARENT, it fills that
                // window.
                phoneUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                phoneBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else if (viewId == FYResUtils.getId("qq_bind_platform")) {
            // For example, after a successful qq bind the store holds "1", so this tap opens
            // qqUnbindPopup. After a successful unbind it holds "0", and qqBindPopup opens.
            if ("1".equals(BindStatusStore.getInstance().getQqStatus())) {
                qqUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                qqBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else if (viewId == FYResUtils.getId("bind_wetcat_platform")) {
            if ("1".equals(BindStatusStore.getInstance().getWechatStatus())) {
                wechatUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                wechatBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else if (viewId == FYResUtils.getId("fb_bind_platform")) {
            // The facebook and google rows are reached only when game_issued is "2", since
            // initViews hides them otherwise.
            if ("1".equals(BindStatusStore.getInstance().getFacebookStatus())) {
                facebookUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                facebookBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else if (viewId == FYResUtils.getId("gp_bind_platform")) {
            if ("1".equals(BindStatusStore.getInstance().getGoogleStatus())) {
                googleUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
                googleBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }else if (viewId == FYResUtils.getId("taptap_bind_platform")) {
            if ("1".equals(BindStatusStore.getInstance().getTaptapStatus())) {
            	tapUnbindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            } else {
            	tapBindPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Builds all twelve popups, including those for hidden rows, and only then stores the anchor.
     * Each builder writes only its own field, so their order among themselves does not matter.
     * Every builder inflates through the top activity at this point, not when a popup is first
     * shown.
     */
    private void setupPopups(View rootView) {
        buildPhoneUnbindPopup();
        buildPhoneBindPopup();
        buildQqBindPopup();
        buildFacebookBindPopup();
        buildGoogleBindPopup();
        buildWechatBindPopup();
        buildTapBindPopup();
        buildQqUnbindPopup();
        buildWechatUnbindPopup();
        buildFacebookUnbindPopup();
        buildGoogleUnbindPopup();
        buildTapUnbindPopup();
        anchorView = rootView;
    }

        /**
         * Creates the base dialog, removes its title bar and blocks dismissal by an outside touch
         * or the back key. Within this class, leaving the page goes only through the back icon and
         * BindNavigator.
         */
        @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to run before the dialog's content is set. DialogFragment sets
        // the content view after onCreateDialog returns, so this call is in time.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key is consumed here. Its ACTION_UP and every
                // other key return false and reach the dialog's normal handling. Swallowing the
                // down event is enough to stop back from cancelling, because Dialog cancels only
                // on a back release whose press it tracked.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Inflates the chosen layout, then wires the rows and builds the popups. Both steps run again
     * on every view creation, replacing the previous views and popups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = FYResUtils.getLayoutId("fysp_bind_pro_layuout");
        // A bind style of "0" selects fysp_bind_layout. Any other value, null included, keeps
        // fysp_bind_pro_layuout. Both layouts have to contain every id that initViews and the
        // popup builders look up.
        String bindStyle = BindConfigManager.getInstance().getBindStyle();
        if ("0".equals(bindStyle)) {
            layoutId = FYResUtils.getLayoutId("fysp_bind_layout");
        }
        View v = inflater.inflate(layoutId, container, false);
        // initViews runs before setupPopups, and setupPopups stores this same view as anchorView.
        // Both have finished before the returned view can receive a tap.
        initViews(v);
        setupPopups(v);
        return v;
    }
}
