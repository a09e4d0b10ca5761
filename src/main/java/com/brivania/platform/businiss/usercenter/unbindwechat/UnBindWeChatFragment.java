package com.brivania.platform.businiss.usercenter.unbindwechat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;

/**
 * @Description 解绑微信: shows the bound nickname and, once confirmed, sends /wechat/unbind with the
 * login token; leaves through "unbindwechatback".
 */
public class UnBindWeChatFragment extends BaseFragemt implements View.OnClickListener {

    private Button bindBtn;

    @Override
    public int getLayoutId() {
        int landId = FYResUtils.getLayoutId("fy_land_unbind_wechat");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fy_portrait_unbind_wechat");
        } else {
            return landId;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImageView ivClose = (ImageView) view.findViewById(FYResUtils.getId("iv_close"));
        TextView bindText = (TextView) view.findViewById(FYResUtils.getId("wechatnickname"));
        bindBtn = (Button) view.findViewById(FYResUtils.getId("unbindbtn"));
        bindText.setText(FYModelManager.getInstance().getUserCenterModel().getWechat_nickname());
        bindBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(view);
    }

    @Override
    public void initData() {
        super.initData();
        LogService.init().eventId("40009").desc("用户中心业务-打开微信解绑页面").addExtra("message", "打开微信解绑页面").report();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("unbindbtn")) {
            bindBtn.setEnabled(false);
            showUnBind();
        } else if (id == FYResUtils.getId("iv_close")) {
            UserCenterFragmentManager.getInstance().switchPage("unbindwechatback", "");
        }
    }

    private void showUnBind() {
        Drawable sureDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor(InitConfig.getInstance().getThemeColor()));
        Drawable cancelDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100,
                Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setContentStr("确定要解除微信绑定？");
        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr("确定");
        dialog.setmSureColor(InitConfig.getInstance().getThemeColor());
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr("取消");
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String str) {
                doUnbind();
            }

            @Override
            public void onCancelClicked(String str) {
                bindBtn.setEnabled(true);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void doUnbind() {
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().wechatUnbind(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011").desc("第三方解绑业务-服务端返回微信解绑结果")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus())).report();
                bindBtn.setEnabled(true);
                int status = response.getStatus();
                if (status == 0) {
                    FYToast.show("已解绑");
                    if ("wechatlogin".equals(FYLocalDataService.getInstance().getLoginType())) {
                        FYLocalDataService.getInstance().setLoginType("");
                    }
                    UserCenterFragmentManager.getInstance().switchPage("unbindwechatback", "");
                } else if (status == 3101611 || status == 3101612 || status == 3101408 || status == 3101410) {
                    FYAPP.getInstance().getTopActivity().finish();
                    NavigaterUtil.doShowExitDialog();
                } else {
                    FYToast.show(response.getMessage());
                }
            }
        });
    }
}
