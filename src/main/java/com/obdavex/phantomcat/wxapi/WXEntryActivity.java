package com.obdavex.phantomcat.wxapi;

import com.brivania.platform.login.wxLogin.FYWXLoginActivity;

/**
 * @description 微信登录回调
 */
public class WXEntryActivity extends FYWXLoginActivity {

}
