/*
 * Decrypts the bound number from UserCenterModel's mobile_encrypted with AES-CBC, keyed by
 * InitConfig's app key, and shows it masked. Tapping unbindbtn opens an FYVcViewCode dialog of
 * type "unbind" for that number, and its confirm callback sends the entered code to
 * HttpService.vcodeVerify. If the reply has status 0 and data that parses, the dialog closes and
 * the page moves on with the reply's verify_token. Otherwise the input is cleared and the server
 * message shown. iv_close returns through "unbindback".
 */
package com.brivania.platform.businiss.usercenter.unbindphone;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.FYLogoController;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.FYVcViewCode;

import org.json.JSONObject;

/**
 * First step of changing the bound phone: shows the bound number masked, sends a code ("unbind")
 * to it and verifies it; the verify token goes on to the rebind page ("unbindsuccess"), which
 * sends it as unbind_verify_token.
 */
public class UnBindPhoneFragment extends BaseFragemt implements View.OnClickListener {

    /**
     * Plain number, or "" when nothing is stored. initView sets it and both onClick and
     * vcodeVerify read it, so a number shorter than 11 characters blocks the whole flow.
     */
    private String mobile;
    /**
     * The dialog from the most recent tap; vcodeVerify's reply clears or dismisses whichever
     * dialog this holds at that moment.
     */
    private FYVcViewCode code;

    @Override
    public int getLayoutId() {
        // mOrientation "1" picks fy_usercenter_unbindphone; any other value keeps the land layout.
        int layoutResId = FYResUtils.getLayoutId("fy_land_unbindphone");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            layoutResId = FYResUtils.getLayoutId("fy_usercenter_unbindphone");
        }
        return layoutResId;
    }

    @Override
    public void initView(View fragmentView) {
        super.initView(fragmentView);
        TextView phoneText = fragmentView.findViewById(FYResUtils.getId("phonetext"));
        ImageView ivClose = fragmentView.findViewById(FYResUtils.getId("iv_close"));
        Button unbindBtn = fragmentView.findViewById(FYResUtils.getId("unbindbtn"));
        String encrypted = FYModelManager.getInstance().getUserCenterModel().getMobile_encrypted();
        // An empty stored value skips decryption and leaves mobile as "".
        mobile = FYStringUtils.isEmpty(encrypted) ? "" : FYAESUtil.aesCBCEDecrypt(encrypted, InitConfig.getInstance().getmAppKey());
        if (mobile.length() >= 11) {
            // For example, "13812345678" becomes "138" + "****" + "5678"; a longer string keeps
            // everything from index 7. Shorter values leave the TextView's layout text in place.
            phoneText.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        }
        unbindBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        FYLogoController.controlBottomLogoDisplay(fragmentView);
    }

    @Override
    public void initData() {
        super.initData();
        LogService.init().eventId("40014").desc("页面显示-手机解绑").addExtra("message", "手机解绑页面").report();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == FYResUtils.getId("unbindbtn")) {
            // Returns silently, with no toast, when no usable number is known.
            if (mobile.length() < 11) {
                return;
            }
            // A new dialog is built on every tap, replacing the one code held before.
            code = new FYVcViewCode();
            code.setmSureStr("重新发送");
            code.setContentStr(mobile);
            code.setmSureColor(InitConfig.getInstance().getThemeColor());
            code.setType("unbind");
            code.setmSuredrawabe(FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 80,
                    Color.parseColor(InitConfig.getInstance().getThemeColor())));
            // Cancel does nothing; the page stays, and the next tap builds a fresh dialog.
            code.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                @Override
                public void onContinueClicked(String codevalue) {
                    vcodeVerify(codevalue);
                }

                @Override
                public void onCancelClicked(String codevalue) {
                }
            });
            code.show(getFragmentManager(), "");
        } else if (id == FYResUtils.getId("iv_close")) {
            UserCenterFragmentManager.getInstance().switchPage("unbindback", "");
        }
    }

    private void vcodeVerify(String codevalue) {
        // Verifies under the same "unbind" scene string that was given to the dialog's type, for
        // the same decrypted number.
        HttpService.getInstance().vcodeVerify(mobile, "unbind", codevalue, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // Data is parsed only for status 0, so a non-zero status and unparsable data both
                // take the failure branch below.
                JSONObject data = response.getStatus() == 0
                        ? FYJSONUtils.jsonToJSONObject(String.valueOf(response.getDataValue("data"))) : null;
                if (data == null) {
                    // setEmpty clears the typed code and keeps the dialog open for another try.
                    code.setEmpty();
                    FYToast.show(response.getMessage());
                    return;
                }
                code.dismissAllowingStateLoss();
                // optString returns "" when verify_token is absent, and that empty string is still
                // passed to the next page.
                UserCenterFragmentManager.getInstance().switchPage("unbindsuccess", data.optString("verify_token"));
            }
        });
    }
}
