/*
 * Answers whether the Alipay and WeChat apps are present on the device, in the string form the
 * cashier expects.
 */
package com.brivania.platform.pay.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.brivania.platform.pay.bean.FYPAInitInfoUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收银台是否显示支付宝/微信: "1" 已安装, "0" 未安装
 */
public class FYPAIsInstallWeChatOrAliPay {

    public static String checkAliPayInstalled(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the
            // exception itself serves as the not-installed signal.
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return "1";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String checkWxInstalled(Activity activity) {
        // Uses the wxAppId saved at init, and builds a fresh WeChat API object on every call.
        String wxAppId = FYPAInitInfoUtil.getInstance().getInitInfo().getWxAppId();
        return WXAPIFactory.createWXAPI(activity, wxAppId, false).isWXAppInstalled() ? "1" : "0";
    }
}
