/*
 * Shows the linked Douyin account's nickname and avatar and lets the user remove that link after
 * confirming in a dialog. initView fills in the nickname and a bundled default icon from the
 * shared user-center model, and initData builds UnBindDouyinController and then starts loading the
 * avatar over the network to replace that icon. Pressing the unbind button disables it and opens
 * the dialog; confirming calls doUnbind, while cancelling or a failure to show the dialog enables
 * the button again. Each listener callback also enables it, and success, logout or cancel each
 * record a result event with result "1" or "0".
 */
package com.brivania.platform.businiss.usercenter.unbinddouyin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.AbScreenUtils;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.vcview.CirCleRoundBitmap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 解绑抖音
 *
 */

public class UnBindDouyinFragment extends BaseFragemt implements View.OnClickListener {

    private ImageView bindLogo;
    private TextView bindText;
    private Button bindBtn;
    private UnBindDouyinController controller;
    /**
     * Built in initController, which must run before a confirm click reaches controller.doUnbind.
     */
    private IUnBindDouyinController listener;
    /**
     * Read once in initView for the nickname; setLogoImage fetches the shared model again instead
     * of using this field.
     */
    UserCenterModel model;
    private Drawable logoDrawable;
    private ImageView ivClose;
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
        int landId = FYResUtils.getLayoutId("fy_land_unbind_douyin");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fy_portrait_unbind_douyin");
        }else{
            return landId;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        bindLogo = view.findViewById(FYResUtils.getId("douyinicon"));
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        bindText = view.findViewById(FYResUtils.getId("douyinnickname"));
        bindBtn = view.findViewById(FYResUtils.getId("unbindbtn"));
        // The bundled icon is set first, so it stays visible when the avatar URL is empty, the
        // download fails or the image cannot be turned into a round bitmap.
        logoDrawable = FYAPP.getInstance().getApplication().getResources()
                .getDrawable(FYResUtils.getDrawableId("fy_douyin"));
        model = FYModelManager.getInstance().getUserCenterModel();
        bindText.setText(model.getDouyin_nickname());
        bindLogo.setBackground(logoDrawable);
        bindBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(view);

    }

    @Override
    public void initData() {
        super.initData();
        initController();
        // Runs after initController and loads asynchronously; the view keeps the default icon
        // until a response arrives.
        setLogoImage(bindLogo);
        LogService.init()
                .eventId("40009")
                .desc("用户中心业务-打开抖音解绑页面")
                .addExtra("message","打开抖音解绑页面")
                .report();
    }
    public void initController(){
        listener = new IUnBindDouyinController(){
            @Override
            public void onUnBindError(String errorMessage) {
                bindBtn.setEnabled(true);
                // Errors show the message but record no result event, unlike success, logout and
                // cancel.
                FYToast.show(errorMessage);
            }

            @Override
            public void onUnBindSuccess(Map response) {
                bindBtn.setEnabled(true);
                FYToast.show("已解绑");
                // The saved login type is cleared only when it is "douyinlogin"; any other saved
                // type is left as it is.
                if ("douyinlogin".equals(FYLocalDataService.getInstance().getLoginType())) {
                    FYLocalDataService.getInstance().setLoginType("");
                }
                UserCenterFragmentManager.getInstance().switchPage("unbindDouyinBack","");
                report5019EventId("1");
            }

            @Override
            public void onLogoutSuccess(LogoutModel logoutModel) {
                bindBtn.setEnabled(true);
                FYToast.show(logoutModel.getMessage());
                report5019EventId("0");
            }

            @Override
            public void onExit(UserExitModel exitModel) {
                bindBtn.setEnabled(true);
                FYAPP.getInstance().getTopActivity().finish();
                NavigaterUtil.doShowExitDialog();
            }


        };
        controller = new UnBindDouyinController(listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("unbindbtn")) {
            // The button stays disabled until the dialog's cancel, a failed show, or one of the
            // listener callbacks after confirm enables it again.
            bindBtn.setEnabled(false);
            showUnBind();
        } else if (id == FYResUtils.getId("iv_close")) {
            UserCenterFragmentManager.getInstance().switchPage("unbindDouyinBack", "");
        }
    }



    private void showUnBind() {
        // Uses the same event id 40009 as the page-open log and differs from it only by
        // description.
        LogService.init()
                .eventId("40009")
                .desc("抖音解绑提示框")
                .report();
        InitConfig config = InitConfig.getInstance();
        // Both button backgrounds are built with the same shape arguments; the confirm one takes
        // the theme colour from InitConfig and the cancel one a fixed grey.
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(
                FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor(config.getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(
                FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor("#ff999999"));

        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr("确定要解除抖音绑定？");
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr("确定");
        dialog.setmSureSize(14);
        dialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr("取消");
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setmCancelSize(14);

        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String str) {
                // Only confirming sends the request, and the start event is logged right after it
                // is issued.
                controller.doUnbind();
                report5018EventId();
            }
            @Override
            public void onCancelClicked(String str) {
                bindBtn.setEnabled(true);
                // Cancelling records result "0", the same value a logout reply records.
                report5019EventId("0");
            }
        });

        // An exception from show() leaves no dialog, so the button is enabled again for a retry.
        try {
            dialog.show(getFragmentManager(), "");

        }catch (Exception e){
            bindBtn.setEnabled(true);
        }
    }
    private void setLogoImage(final ImageView bindLogo) {
        String logo = FYModelManager.getInstance().getUserCenterModel().getDouyin_avatar();
        // With no avatar URL no request is made and the default icon stays.
        if (FYStringUtils.isEmpty(logo)) {
            return;
        }

        // Both limits are 60dp converted to pixels and are handed to ImageRequest as the largest
        // width and height to decode.
        int maxWidth = AbScreenUtils.dp2px(FYAPP.getInstance().getApplication(), 60F);
        int maxHeight = AbScreenUtils.dp2px(FYAPP.getInstance().getApplication(), 60F);

        // A new request queue is created on every call and stopped once its one request is answered.
        final RequestQueue queue = Volley.newRequestQueue(FYAPP.getInstance().getApplication());
        // RGB_565 decodes at two bytes per pixel with no alpha channel, which keeps the avatar
        // bitmap small.
        ImageRequest imageRequest = new ImageRequest(
                logo,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // Stopping the queue first means it is released even if the processing
                        // below returns early or throws.
                        queue.stop();
                        try {
                            // A null round bitmap or an OutOfMemoryError leaves the default icon
                            // in place, and the error is swallowed.
                            Bitmap bitmap = CirCleRoundBitmap.createCirCleRoundBitmap(response);
                            if (bitmap==null){
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(
                                    FYAPP.getInstance().getTopActivity().getResources(), bitmap);
                            bindLogo.setBackground(drawable);
                        }catch (OutOfMemoryError e){
                        }
                    }
                }, maxWidth, maxHeight, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the queue is only stopped, so the default icon remains.
                        queue.stop();
                    }
                });
        queue.add(imageRequest);
    }
    private void report5018EventId() {
        HashMap map = new HashMap();
        // The only property is mode "2", the same mode the result event sends.
        map.put("mode", "2");

        JSONObject jsonObject = new JSONObject(map);
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5018");
        model.setEventName("unbinding_start");
        model.setProperties(jsonObject.toString());

        FYPPointReport.getInstance().track(model);
    }

    /**
     * result is "1" after a successful unbind and "0" after logout or cancel; the other three
     * values are fixed, giving for success the JSON object with result "1", mode "2", type "0" and
     * trigger_type "1".
     */
    private void report5019EventId(String result) {
        HashMap map = new HashMap();
        map.put("result", result);
        map.put("mode", "2");
        map.put("type", "0");
        map.put("trigger_type", "1");

        JSONObject jsonObject = new JSONObject(map);

        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5019");
        model.setEventName("binding_change_result");
        model.setProperties(jsonObject.toString());

        FYPPointReport.getInstance().track(model);
    }
}
