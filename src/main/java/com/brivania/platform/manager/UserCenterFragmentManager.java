/*
 * Switches the page shown in the top activity's content container according to a type string.
 * switchPage maps each known type to one fragment, creates it on first use and otherwise reuses
 * the held instance, then replaces the content view with it using commitAllowingStateLoss. Each
 * branch that swaps pages also drops its reference to the page it assumes is being left, so the
 * next visit to that page builds a fresh fragment. Unknown types and the real-name types run no
 * transaction, and only the unbindsuccess branch reads data.
 */
package com.brivania.platform.manager;

import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.businiss.usercenter.bindphone.BindPhoneFragment;
import com.brivania.platform.businiss.usercenter.main.FirstUserCenterFragment;
import com.brivania.platform.businiss.usercenter.rebind.ReBindPhoneFragment;
import com.brivania.platform.businiss.usercenter.setlogintoken.ResetLoginTokenFragment;
import com.brivania.platform.businiss.usercenter.unbinddouyin.UnBindDouyinFragment;
import com.brivania.platform.businiss.usercenter.unbindphone.UnBindPhoneFragment;
import com.brivania.platform.businiss.usercenter.unbindqq.UnBindQQFragment;
import com.brivania.platform.businiss.usercenter.unbindtaptap.UnBindTapTapFragment;
import com.brivania.platform.businiss.usercenter.unbindwechat.UnBindWeChatFragment;
import com.brivania.platform.businiss.usercenter.weblogout.WebLogoutFragment;

/**
 * Holds one reference per user-center page. A null field means the next switch to that page
 * creates a new fragment.
 */
public class UserCenterFragmentManager {
    // 单实例
    private static UserCenterFragmentManager instance;

    private UserCenterFragmentManager() {
    }

    /**
     * Creates the shared instance on the first call. Every caller then works with the same cached
     * fragment fields below.
     */
    public static UserCenterFragmentManager getInstance() {
        if (instance == null) {
            instance = new UserCenterFragmentManager();
        }
        return instance;
    }

    /**
     * The cached home page. It is nulled whenever a branch leaves home for a sub-page, so each
     * return to home builds a new FirstUserCenterFragment.
     */
    private FirstUserCenterFragment firstUserCenterFragment; // 用户中心首页
    /**
     * Package-private, unlike the other page fields, so code in this package can read or clear it
     * directly.
     */
    BindPhoneFragment bindPhoneFragment; // 绑定手机号
    private UnBindPhoneFragment unBindPhoneFragment; // 解绑手机号
    private ReBindPhoneFragment reBindPhoneFragment; // 解绑后立刻绑定手机号
    private UnBindQQFragment unBindQQFragment; // 解绑QQ
    private UnBindWeChatFragment unWeChatFragment; // 解绑微信
    private UnBindTapTapFragment unBindTapTapFragment; // 解绑TapTap
    private ResetLoginTokenFragment loginTokenFragment; // 刷新 token
    private WebLogoutFragment webLogoutFragment;//注销登陆
    private UnBindDouyinFragment unBindDouyinFragment; // 解绑抖音

    /**
     * 用户中心内的页面切换
     *
     * @param type
     */
    public void switchPage(String type, String data) {
        // Type strings are matched exactly and case-sensitively, so "unbindSuccess" would fall
        // through every branch. A null type matches nothing because equals is called on the
        // literal.
        if ("bind".equals(type)) {
            if (null == bindPhoneFragment)
                bindPhoneFragment = new BindPhoneFragment();
            // 游戏绑定手机号按钮
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    bindPhoneFragment).commitAllowingStateLoss();
            // Dropping the home fragment here means bindSuccess later creates a new home page
            // instead of reusing the one that was replaced.
            firstUserCenterFragment = null;
        } else if ("bindSuccess".equals(type)) {
            // 绑定手机号成功后回到用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // Home is shown again after a successful bind. The bind page reference is cleared, so
            // the next bind starts with a new fragment.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            bindPhoneFragment = null;
        } else if ("unbind".equals(type)) {
            // 点击用户中心的解绑手机号按钮
            if (null == unBindPhoneFragment)
                unBindPhoneFragment = new UnBindPhoneFragment();
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindPhoneFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("unbindsuccess".equals(type)) {
            // 点击解绑手机号按钮弹窗的确定按钮
            if (null == reBindPhoneFragment)
                reBindPhoneFragment = new ReBindPhoneFragment();
            // The data argument is handed over as the token argument, with a new Bundle set on
            // every call. For example, switchPage("unbindsuccess", "abc") makes the rebind page's
            // getArguments().getString("token") return abc.
            Bundle bundle = new Bundle();
            bundle.putString("token", data);
            reBindPhoneFragment.setArguments(bundle);
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    reBindPhoneFragment).commitAllowingStateLoss();
            // The unbind page is released because the rebind page replaces it. Both rebindsuccess
            // and rebindback recreate it when the user comes back.
            unBindPhoneFragment = null;
        } else if ("rebindsuccess".equals(type)) {
            // 绑定手机号成功后回到解绑手机号
            if (null == unBindPhoneFragment)
                unBindPhoneFragment = new UnBindPhoneFragment();
            // After a successful rebind the user lands on a new unbind page, and the rebind
            // fragment together with its token bundle is released.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindPhoneFragment).commitAllowingStateLoss();
            reBindPhoneFragment = null;
        } else if ("unbindback".equals(type)) {
            // 解绑手机号返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // Going back from unbinding returns to home, reusing it if it is still held, and
            // releases the unbind page.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            unBindPhoneFragment = null;
        } else if ("rebindback".equals(type)) {
            // 绑定手机号返回解绑手机号
            if (null == unBindPhoneFragment)
                unBindPhoneFragment = new UnBindPhoneFragment();
            // Backing out of rebinding returns to the unbind page and releases the rebind page, so
            // the next unbindsuccess builds it again with its token.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindPhoneFragment).commitAllowingStateLoss();
            reBindPhoneFragment = null;
        } else if ("unbindwechat".equals(type)) {
            // 解绑微信
            if (null == unWeChatFragment)
                unWeChatFragment = new UnBindWeChatFragment();
            // Each third-party unbind page follows one pattern: the forward type creates or reuses
            // the page and drops home, and its matching back type restores home and drops the
            // page.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unWeChatFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("unbindwechatback".equals(type)) {
            // 解绑微信返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // The wechat back path restores or creates home and releases the unbind page it
            // leaves.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            unWeChatFragment = null;
        } else if ("unbindqq".equals(type)) {
            // 解绑QQ
            if (null == unBindQQFragment)
                unBindQQFragment = new UnBindQQFragment();
            // Same forward pattern as the other unbind pages: reuse or create the page, show it,
            // then drop home.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindQQFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("unbindqqback".equals(type)) {
            // 解绑QQ返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // Returning from the qq page rebuilds home if needed and releases the qq fragment.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            unBindQQFragment = null;
        } else if ("unloginToken".equals(type)) {
            // 点击用户中心的刷新 token
            if (null == loginTokenFragment)
                loginTokenFragment = new ResetLoginTokenFragment();
            // The forward type is unloginToken and its return type is resettokenback. Both must be
            // passed exactly as written.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    loginTokenFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("resettokenback".equals(type)) {
            // 刷新 token 返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // Returning from the token page shows home and releases the token fragment, so the
            // next visit starts with a new one.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            loginTokenFragment = null;
        } else if ("realname".equals(type)) {
            // 点击用户中心的实名认证按钮
            firstUserCenterFragment = null;
        } else if ("realnameback".equals(type)) {
            // 实名认证返回用户中心
        } else if ("weblogout".equals(type)) {
            // 注销登陆
            if (null == webLogoutFragment)
                webLogoutFragment = new WebLogoutFragment();
            // The logout page replaces home, and home is dropped the same way as for the unbind
            // pages.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    webLogoutFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("weblogoutback".equals(type)) {
            // 注销登陆页面返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // weblogoutback restores home and releases the logout fragment.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            webLogoutFragment = null;
        } else if ("unbindTapTap".equals(type)) {
            // 解绑TapTap
            if (null == unBindTapTapFragment)
                unBindTapTapFragment = new UnBindTapTapFragment();
            // The forward and back types here use camel case, unlike unbindqq and unbindwechat, so
            // callers must match this exact spelling.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindTapTapFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("unbindTapTapBack".equals(type)) {
            // 解绑TapTap返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // Returning from this page rebuilds home if needed and releases the fragment being
            // left.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            unBindTapTapFragment = null;
        } else if ("unbindDouyin".equals(type)) {
            // 解绑抖音
            if (null == unBindDouyinFragment)
                unBindDouyinFragment = new UnBindDouyinFragment();
            // Same forward pattern: show the cached or new unbind page and release home.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"),
                    unBindDouyinFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("unbindDouyinBack".equals(type)) {
            // 解绑抖音返回用户中心
            if (null == firstUserCenterFragment)
                firstUserCenterFragment = new FirstUserCenterFragment();
            // The last page-swapping branch. It restores home and releases the unbind page. The
            // real-name types that follow only match and make no change.
            FYAPP.getInstance().getTopActivity().getFragmentManager().
                    beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment)
                    .commitAllowingStateLoss();
            unBindDouyinFragment = null;
        }else if ("realNameCertification".equals(type)) {
            // 首次实名认证
        } else if ("backRealNameCertification".equals(type)) {
            // 实名认证返回用户中心
        } else if ("parerntRealName".equals(type)) {
            // 家长认证
        } else if ("backparerntRealName".equals(type)) {
            // 家长认证返回用户中心
        }
    }
}
