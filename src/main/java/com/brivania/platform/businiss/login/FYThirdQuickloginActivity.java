package com.brivania.platform.businiss.login;

/**
 * Login page opened when the server's default login type is a third party (2 WeChat, 3 QQ,
 * 4 TapTap, 5 Douyin): the phone login page with those channels' buttons.
 */
public class FYThirdQuickloginActivity extends FYLoginActivity {
}
