/*
 * Contract for Alipay results; info carries one of the codes that FYPAAliPayCallBackInfo
 * documents.
 */
package com.brivania.platform.pay.listener;

import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;

/**
 * 支付宝支付结果回调
 */
public interface FYPAAliPayStatusListener {
    void callBack(FYPAAliPayCallBackInfo info);
}
