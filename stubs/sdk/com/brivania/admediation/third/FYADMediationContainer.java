package com.brivania.admediation.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.advirtual.listener.FYVirTualListener;
import com.brivania.advirtual.listener.FYVirTualListenerHolder;
import com.brivania.advirtual.view.FYVARewardActivity;
import com.brivania.core.base.FYAPP;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad network adapters that the mediation loads by this name (an ad network is not
 * rebuilt): reward ads play as the virtual ad (FYVARewardActivity); banners and interstitials of a
 * placement the ad config holds load, and show with no view drawn.
 * <p>
 * Statuses: init 210101; reward 210201 loaded, 210202 show failed, 210203 shown, 210204 clicked,
 * 210205 closed (close or skip), 210207 rewarded; banner 2103xx and interstitial 2104xx the same:
 * 210301 / 210401 loaded, 210306 / 210406 load failed, 210302 / 210402 show failed, 210303 / 210403
 * shown, 210405 interstitial closed.
 */
public class FYADMediationContainer implements FYADMediation.FYADMediationContainerProtocol {

    private static final String NOT_FOUND = "星云平台未找到匹配的广告ID";

    private FYADMediation.FYADMediationContainerCallback mCallback;

    /** Reward placements loaded and not shown yet. */
    private final Set<String> mLoadedRewards = new HashSet<>();

    /** Banner and interstitial placements loaded and not shown yet. */
    private final Set<String> mLoadedBanners = new HashSet<>();
    private final Set<String> mLoadedInterstitials = new HashSet<>();

    @Override
    public void setCallback(FYADMediation.FYADMediationContainerCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void doInit(FYAMInitInfo initInfo) {
        mCallback.fyamInitCallback(response(210101, "初始化成功", null));
    }

    @Override
    public String isRewardLoad(FYAMInfo initInfo) {
        return mLoadedRewards.contains(initInfo.getPlacementId()) ? "1" : "0";
    }

    @Override
    public void loadReward(FYAMInfo initInfo) {
        mLoadedRewards.add(initInfo.getPlacementId());
        mCallback.fyamRewardCallback(response(210201, "加载成功", initInfo.getPlacementId()));
    }

    @Override
    public void showReward(FYAMInfo initInfo) {
        final String placementId = initInfo.getPlacementId();
        if (!mLoadedRewards.remove(placementId)) {
            mCallback.fyamRewardCallback(response(210202, "广告未加载", placementId));
            return;
        }
        FYVirTualListenerHolder.getInstence().setListener(new FYVirTualListener() {
            @Override
            public void onClosed() {
                mCallback.fyamRewardCallback(response(210205, "广告关闭", placementId));
            }

            @Override
            public void onClicked() {
                mCallback.fyamRewardCallback(response(210204, "广告点击", placementId));
            }

            @Override
            public void onRewarded() {
                mCallback.fyamRewardCallback(response(210207, "奖励发放", placementId));
            }
        });
        Activity activity = FYAPP.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, FYVARewardActivity.class));
        mCallback.fyamRewardCallback(response(210203, "广告展示", placementId));
    }

    @Override
    public String isBannerLoad(FYAMInfo initInfo) {
        return mLoadedBanners.contains(initInfo.getPlacementId()) ? "1" : "0";
    }

    @Override
    public void loadBanner(FYAMLoadBannerInfo initInfo) {
        String placementId = initInfo.getPlacementId();
        if (!FYAMServerConfigManager.getInstance().getMap().containsKey(placementId)) {
            mCallback.fyamBannerCallback(response(210306, NOT_FOUND, placementId));
            return;
        }
        mLoadedBanners.add(placementId);
        mCallback.fyamBannerCallback(response(210301, "加载成功", placementId));
    }

    @Override
    public void showBanner(FYAMInfo initInfo) {
        String placementId = initInfo.getPlacementId();
        if (!mLoadedBanners.remove(placementId)) {
            mCallback.fyamBannerCallback(response(210302, "广告未加载", placementId));
            return;
        }
        mCallback.fyamBannerCallback(response(210303, "广告展示", placementId));
    }

    @Override
    public String isInterstitialLoad(FYAMInfo initInfo) {
        return mLoadedInterstitials.contains(initInfo.getPlacementId()) ? "1" : "0";
    }

    @Override
    public void loadInterstitial(FYAMInfo initInfo) {
        String placementId = initInfo.getPlacementId();
        if (!FYAMServerConfigManager.getInstance().getMap().containsKey(placementId)) {
            mCallback.fyamInterstitialCallback(response(210406, NOT_FOUND, placementId));
            return;
        }
        mLoadedInterstitials.add(placementId);
        mCallback.fyamInterstitialCallback(response(210401, "加载成功", placementId));
    }

    @Override
    public void showInterstitial(FYAMInfo initInfo) {
        String placementId = initInfo.getPlacementId();
        if (!mLoadedInterstitials.remove(placementId)) {
            mCallback.fyamInterstitialCallback(response(210402, "广告未加载", placementId));
            return;
        }
        mCallback.fyamInterstitialCallback(response(210403, "广告展示", placementId));
        mCallback.fyamInterstitialCallback(response(210405, "广告关闭", placementId));
    }

    private FYAMResponse response(int status, String message, String placementId) {
        FYAMResponse response = new FYAMResponse();
        response.setStatus(status);
        response.setMessage(message);
        if (placementId != null) {
            response.setDataValue("placement_id", placementId);
        }
        return response;
    }

    // No ad network: nothing to set up at application start or to follow through the lifecycle.

    @Override
    public void doApplicationAttachBaseContext(Context context) {
    }

    @Override
    public void doApplicationOnCreate() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setDev(boolean dev) {
    }

    @Override
    public void setDevURLMap(Map devURLMap) {
    }
}
