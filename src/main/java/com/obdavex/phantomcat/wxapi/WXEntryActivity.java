package com.obdavex.phantomcat.wxapi;

import com.brivania.platform.businiss.wechat.FYWeChatActivity;

/**
 * @description 微信登录回调
 */
public class WXEntryActivity extends FYWeChatActivity {

}
