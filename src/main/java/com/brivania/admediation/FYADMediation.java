/*
 * Exposes a single facade for ad mediation. It loads a container implementing
 * FYADMediationContainerProtocol by reflection, forwards init, load, show, readiness and lifecycle
 * calls to it, and relays the container's responses to one host FYAMCallback. doInit must run
 * first: it stores the listener, and only after a server config fetch completes does it set
 * isInitSuccess and call the container's doInit on the UI thread. Reward calls are gated on that
 * flag and on a per-placement entry in FYAMServerConfigManager's map. Each public entry logs to
 * LogService and the FYDebugger panel, and bridgeCallFunc and bridgeDoInit turn JSON-string bridge
 * calls into the same methods.
 */
package com.brivania.admediation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.admediation.service.LogService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYCLifecycle;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class FYADMediation {

    public static final String NAME = "FYADMediation";
    /**
     * VERSION is what version() returns, and it is registered with the debugger twice: in the
     * module info built by the constructor and in the version info sent by doInit.
     */
    public static final String VERSION = "3.3.63";
    public static final String INTERNAL_VERSION = "10337";

    /**
     * Created lazily by getInstance. The one instance owns the host listener, the container and
     * the init flags for the whole process.
     */
    private static FYADMediation instance;
    /**
     * Set only by doInit, after its null checks pass. Every callback method drops responses while
     * this is null, so ad responses produced before doInit never reach the host.
     */
    private FYAMCallback mListener;
    private FYDebugger mDebugger;
    private FYAMInitInfo initInfo;

    /**
     * Null when the class lookup, construction or cast fails. The forwarding methods call it
     * directly, so they require the container class to be present in the app.
     */
    private FYADMediationContainerProtocol mContainer;

    /**
     * Latches on the first delivered init response so the host sees at most one. Later init
     * responses are only reported to LogService as repeats.
     */
    private boolean isInitCallBack;
    private int failureCount;
    /**
     * Set on the UI thread when the config fetch completes, just before the container's doInit,
     * and never reset. The config-failure path leaves it false, which makes every later loadReward
     * and showReward fail through a reward callback.
     */
    private boolean isInitSuccess;

    /**
     * Loads the container by class name, so this module needs no compile-time link to it. Any
     * exception (missing class, instantiation or cast failure) is logged and leaves mContainer
     * null. The container callback is wired before the debugger module is registered.
     */
    private FYADMediation() {
        try {
            Class containerClass = Class.forName("com.brivania.admediation.third.FYADMediationContainer");
            mContainer = (FYADMediationContainerProtocol) containerClass.newInstance();
        } catch (Exception e) {
            FYLog.e("FYADMediationContainer not found");
            e.printStackTrace();
        }

        // Only a container that loaded receives the callback; without one, no container-originated
        // response can ever arrive.
        if (mContainer == null) {
            FYLog.e("FYADMediationContainer init fail");
        } else {
            mContainer.setCallback(mContainerCallback);
        }
        mDebugger = FYDebugger.getInstance();
        registerDebugerModule();

    }

    /**
     * Builds the debugger's catalogue for this module: one FYDMethodInfo per public entry point,
     * pairing a method key with a display label, plus one per callback name. Everything is
     * registered under the module key "admediation" with VERSION.
     */
    private void registerDebugerModule() {
        FYDRegistModuleInfo info = new FYDRegistModuleInfo();
        info.setModule("admediation");
        info.setVersion(VERSION);
        info.setModuleName("广告聚合SDK");
        ArrayList<FYDMethodInfo> methodList = new ArrayList<>();
        FYDMethodInfo doInitInfo = new FYDMethodInfo();
        doInitInfo.setMethod("doInit");
        doInitInfo.setMethodName("初始化");
        methodList.add(doInitInfo);
        FYDMethodInfo loadRewardInfo = new FYDMethodInfo();
        loadRewardInfo.setMethod("loadReward");
        loadRewardInfo.setMethodName("加载激励视频广告");
        methodList.add(loadRewardInfo);
        FYDMethodInfo showRewardInfo = new FYDMethodInfo();
        showRewardInfo.setMethod("showReward");
        showRewardInfo.setMethodName("展示激励视频广告");
        methodList.add(showRewardInfo);
        FYDMethodInfo isRewardLoadedInfo = new FYDMethodInfo();
        isRewardLoadedInfo.setMethod("isRewardLoad");
        isRewardLoadedInfo.setMethodName("激励视频广告是否已加载");
        methodList.add(isRewardLoadedInfo);
        FYDMethodInfo loadBannerInfo = new FYDMethodInfo();
        loadBannerInfo.setMethod("loadBanner");
        loadBannerInfo.setMethodName("加载Banner广告");
        methodList.add(loadBannerInfo);
        FYDMethodInfo showBannerInfo = new FYDMethodInfo();
        showBannerInfo.setMethod("showBanner");
        showBannerInfo.setMethodName("展示Banner广告");
        methodList.add(showBannerInfo);
        FYDMethodInfo loadInterstitialInfo = new FYDMethodInfo();
        loadInterstitialInfo.setMethod("loadInterstitial");
        loadInterstitialInfo.setMethodName("加载插屏广告");
        methodList.add(loadInterstitialInfo);
        FYDMethodInfo showInterstitialInfo = new FYDMethodInfo();
        showInterstitialInfo.setMethod("showInterstitial");
        showInterstitialInfo.setMethodName("展示插屏广告");
        methodList.add(showInterstitialInfo);
        FYDMethodInfo showInterstitialInfo2 = new FYDMethodInfo();
        showInterstitialInfo2.setMethod("showInterstitial");
        showInterstitialInfo2.setMethodName("展示插屏广告");
        methodList.add(showInterstitialInfo2);
        FYDMethodInfo onCreateInfo = new FYDMethodInfo();
        onCreateInfo.setMethod("onCreate");
        onCreateInfo.setMethodName("生命周期");
        methodList.add(onCreateInfo);
        FYDMethodInfo onActivityResultInfo = new FYDMethodInfo();
        onActivityResultInfo.setMethod("onActivityResult");
        onActivityResultInfo.setMethodName("生命周期");
        methodList.add(onActivityResultInfo);
        FYDMethodInfo onStartInfo = new FYDMethodInfo();
        onStartInfo.setMethod("onStart");
        onStartInfo.setMethodName("生命周期");
        methodList.add(onStartInfo);
        FYDMethodInfo onStopInfo = new FYDMethodInfo();
        onStopInfo.setMethod("onStop");
        onStopInfo.setMethodName("生命周期");
        methodList.add(onStopInfo);
        FYDMethodInfo onNewIntentInfo = new FYDMethodInfo();
        onNewIntentInfo.setMethod("onNewIntent");
        onNewIntentInfo.setMethodName("生命周期");
        methodList.add(onNewIntentInfo);
        FYDMethodInfo onResumedInfo = new FYDMethodInfo();
        onResumedInfo.setMethod("onResumed");
        onResumedInfo.setMethodName("生命周期");
        methodList.add(onResumedInfo);
        FYDMethodInfo onRestartInfo = new FYDMethodInfo();
        onRestartInfo.setMethod("onRestart");
        onRestartInfo.setMethodName("生命周期");
        methodList.add(onRestartInfo);
        FYDMethodInfo onPausedInfo = new FYDMethodInfo();
        onPausedInfo.setMethod("onPaused");
        onPausedInfo.setMethodName("生命周期");
        methodList.add(onPausedInfo);
        FYDMethodInfo onRequestPermissionsResultInfo = new FYDMethodInfo();
        onRequestPermissionsResultInfo.setMethod("onRequestPermissionsResult");
        onRequestPermissionsResultInfo.setMethodName("生命周期");
        methodList.add(onRequestPermissionsResultInfo);
        info.setMethods(methodList);

        // These callback keys are the same strings that initCallback, rewardCallback,
        // interstitialCallback and bannerCallback pass as the method name to logDebugger and
        // sendDebugger.
        ArrayList<FYDMethodInfo> callbackMethodList = new ArrayList<>();
        FYDMethodInfo initCallbackInfo = new FYDMethodInfo();
        initCallbackInfo.setMethod("FYAMInitCallback");
        initCallbackInfo.setMethodName("初始化回调");
        callbackMethodList.add(initCallbackInfo);
        FYDMethodInfo rewardCallbackInfo = new FYDMethodInfo();
        rewardCallbackInfo.setMethod("FYAMRewardCallback");
        rewardCallbackInfo.setMethodName("激励视频广告回调");
        callbackMethodList.add(rewardCallbackInfo);
        FYDMethodInfo bannerCallbackInfo = new FYDMethodInfo();
        bannerCallbackInfo.setMethod("FYAMBannerCallback");
        bannerCallbackInfo.setMethodName("Banner广告回调");
        callbackMethodList.add(bannerCallbackInfo);
        FYDMethodInfo interstitialCallbackInfo = new FYDMethodInfo();
        interstitialCallbackInfo.setMethod("FYAMInterstitialCallback");
        interstitialCallbackInfo.setMethodName("插屏广告回调");
        callbackMethodList.add(interstitialCallbackInfo);
        info.setCallbackMethods(callbackMethodList);
        mDebugger.registModule(info);
    }

    /**
     * Creates the instance on the first call. That first call also performs the reflective
     * container lookup and the debugger registration.
     */
    public static FYADMediation getInstance() {
        if (instance == null) {
            instance = new FYADMediation();
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public String version() {
        return VERSION;
    }

    @SuppressWarnings("unused")
    public String name() {
        return NAME;
    }

    /**
     * Adapter handed to the container in the constructor. It routes every container response
     * through the same callback methods used for locally built failures, so logging, the listener
     * null check and the init latch apply to both sources alike.
     */
    private FYADMediationContainerCallback mContainerCallback = new FYADMediationContainerCallback() {
        @Override
        public void fyamInitCallback(FYAMResponse response) {
            initCallback(response);
        }

        @Override
        public void fyamRewardCallback(FYAMResponse response) {
            rewardCallback(response);
        }

        @Override
        public void fyamInterstitialCallback(FYAMResponse response) {
            interstitialCallback(response);
        }

        @Override
        public void fyamBannerCallback(FYAMResponse response) {
            bannerCallback(response);
        }
    };


    /**
     * The listener is checked before initInfo. Either being null logs status 210102 and returns
     * before anything is stored, so earlier listener and init state stay as they were. On success,
     * doInit stores both, starts the config fetch, registers the version and reports success at
     * once; the host learns the real outcome only through fyamInitCallback.
     */
    public void doInit(FYAMInitInfo initInfo, FYAMCallback listener) {
        if (listener == null) {
            FYResponse response = createResponse(210102, "listener 不能为空");
            sendDebugger("doInit", "", response.getExtraMessage(), "false", "失败");
            logDebugger("doInit", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "失败");
            LogService.init().eventId("90001").desc("调用-doInit").addExtra("message", "listener 不能为空").level("error").report();
            return;
        }
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("doInit", "", response.getExtraMessage(), "false", "失败");
            logDebugger("doInit", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "失败");
            LogService.init().eventId("90001").desc("调用-doInit").addExtra("message", "initInfo不能为空").level("error").report();
            return;
        }
        this.mListener = listener;
        this.initInfo = initInfo;
        LogService.init().eventId("90001").desc("调用-doInit").report();
        // The container is initialised only after the server config arrives. onComplete hops to
        // the top Activity's UI thread, so a top Activity must be available when the fetch
        // finishes.
        FYAMServerConfigManager.getInstance().getServerConfig(new FYAMServerConfigManager.FYHttpCallback() {
            @Override
            public void onComplete() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is raised before the container's doInit runs, so reward calls
                        // pass the init gate as soon as the config is in, even while the container
                        // is still initialising.
                        isInitSuccess=true;
                        mContainer.doInit(initInfo);
                    }
                });
            }

            @Override
            public void onFailed() {
                FYAMResponse response = new FYAMResponse();
                response.setMessage("初始化获取配置失败");
                response.setStatus(210102);
                initCallback(response);
            }
        });
        // Version registration and the success debugger entry run right after the fetch is
        // started, not after it ends. Here, "success" only means the call was accepted.
        FYDRegistVersionInfo versionInfo = new FYDRegistVersionInfo();
        versionInfo.setModule("admediation");
        versionInfo.setVerSion(VERSION);
        versionInfo.setLanguage("Android(Java)");
        FYDebugger.getInstance().registVersion(versionInfo);
        sendDebugger("doInit", initInfo.getParams(), "", "success", "成功");
        logDebugger("doInit", "", "", "成功");
    }

    /**
     * Returns "0" without asking the container when initInfo is null. Otherwise it returns
     * whatever string the container gives. The container is called on the caller's thread, unlike
     * the load and show methods, which post to the UI thread.
     */
    public String isBannerLoad(final FYAMInfo initInfo) {
        String isReady = "0";
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("isBannerLoad", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("isBannerLoad", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-isBannerLoad").level("error").addExtra("message", "initInfo 不能为空").report();
            return isReady;
        }
        LogService.init().eventId("90001").desc("调用-isBannerLoad").addJsonExtra("params", initInfo.getParams()).report();
        sendDebugger("isBannerLoad", initInfo.getParams(), "", "success", "成功");
        logDebugger("isBannerLoad", initInfo.getParams(), "", "成功");
        return mContainer.isBannerLoad(initInfo);
    }

    /**
     * Same shape as isBannerLoad: "0" on null input, otherwise the container's answer, on the
     * caller's thread. No init or config gate applies.
     */
    public String isInterstitialLoad(final FYAMInfo initInfo) {
        String isReady = "0";
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("isInterstitialLoad", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("isInterstitialLoad", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-isInterstitialLoad").level("error").addExtra("message", "initInfo 不能为空").report();
            return isReady;
        }
        LogService.init().eventId("90001").desc("调用-isInterstitialLoad").addJsonExtra("params", initInfo.getParams()).report();
        sendDebugger("isInterstitialLoad", initInfo.getParams(), "", "success", "成功");
        logDebugger("isInterstitialLoad", initInfo.getParams(), "", "成功");
        return mContainer.isInterstitialLoad(initInfo);
    }

    /**
     * Same shape as isBannerLoad, but its LogService event carries no params. It is not gated on
     * isInitSuccess or the placement config, unlike loadReward and showReward.
     */
    public String isRewardLoad(final FYAMInfo initInfo) {
        String isReady = "0";
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("isRewardLoad", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("isRewardLoad", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-isRewardLoad").level("error").addExtra("message", "initInfo 不能为空").report();
            return isReady;
        }
        LogService.init().eventId("90001").desc("调用-isRewardLoad").report();
        sendDebugger("isRewardLoad", initInfo.getParams(), "", "success", "成功");
        logDebugger("isRewardLoad", initInfo.getParams(), "", "成功");
        return mContainer.isRewardLoad(initInfo);
    }

    /**
     * Posts the container call to the UI thread through the top Activity. The debugger success
     * entries are written right after posting, before the container has run. Banner loads have no
     * init or config gate.
     */
    public void loadBanner(final FYAMLoadBannerInfo initInfo) {
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("loadBanner", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("loadBanner", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").level("error").desc("调用-loadBanner").addExtra("message", "initInfo 不能为空").report();
            return;
        }
        LogService.init().eventId("90001").desc("调用-loadBanner").addJsonExtra("params", initInfo.getParams()).report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.loadBanner(initInfo);
            }
        });
        sendDebugger("loadBanner", initInfo.getParams(), "", "success", "成功");
        logDebugger("loadBanner", initInfo.getParams(), "", "成功");
    }

    /**
     * Unlike loadBanner, the LogService event is reported inside the posted Runnable, so it is
     * emitted on the UI thread just before the container call.
     */
    public void loadInterstitial(final FYAMInfo initInfo) {
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("loadInterstitial", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("loadInterstitial", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").level("error").desc("调用-loadInterstitial").addExtra("message", "initInfo 不能为空").report();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogService.init().eventId("90001").desc("调用-loadInterstitial").addJsonExtra("params", initInfo.getParams()).report();
                mContainer.loadInterstitial(initInfo);
            }
        });
        sendDebugger("loadInterstitial", initInfo.getParams(), "", "success", "成功");
        logDebugger("loadInterstitial", initInfo.getParams(), "", "成功");
    }



    /**
     * 广告位状态 "1" 为开启，其余为停用
     *
     * @param initInfo
     */
    public void loadReward(final FYAMInfo initInfo) {
        // Three gates run in order before the container is asked: a non-null initInfo,
        // isInitSuccess, and a config entry for the placement whose status is "1". Every gate
        // after the first reports failure through rewardCallback with status 210206 and the
        // placement_id, so the host learns the outcome from fyamRewardCallback rather than from a
        // return value.
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("loadReward", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("loadReward", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-loadReward").addExtra("message", "loadReward失败,initInfo 不能为空").level("error").report();
            return;
        }

        // A null initInfo only logs. This gate and the two below also call rewardCallback, on the
        // caller's thread.
        if (!isInitSuccess) {
            FYAMResponse response = new FYAMResponse();
            response.setMessage("获取初始化配置失败");
            response.setDataValue("placement_id", initInfo.getPlacementId());
            response.setStatus(210206);
            rewardCallback(response);
            sendDebugger("loadReward", initInfo.getParams(), "获取初始化配置失败", "false", "获取初始化配置失败");
            logDebugger("loadReward", initInfo.getParams(), "获取初始化配置失败", "获取初始化配置失败");
            return;
        }
        //平台开关是否关闭广告位
        JSONObject jsonObject = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(initInfo.getPlacementId());
        // The config map from FYAMServerConfigManager is looked up by placement id. A null result
        // means the fetched config holds no entry for that id.
        if (jsonObject!=null){
            // Example: an entry {"status":"1"} posts the load to the UI thread. A status of "0", a
            // missing status (optString gives "") or any other value takes the disabled branch
            // below.
            if ("1".equals(jsonObject.optString("status"))){
                //广告位开启
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogService.init().eventId("90001").desc("调用-loadReward").addJsonExtra("params", initInfo.getParams()).report();
                        mContainer.loadReward(initInfo);
                    }
                });
            }else {
                //广告位关闭
                FYAMResponse response = new FYAMResponse();
                // Disabled placement: status 210206 plus the placement_id, delivered through
                // rewardCallback before returning. The debugger then records it as a failure.
                response.setMessage("星云平台广告位停用");
                response.setDataValue("placement_id", initInfo.getPlacementId());
                response.setStatus(210206);
                rewardCallback(response);
                sendDebugger("loadReward", initInfo.getParams(), "星云平台广告位停用", "false", "星云平台广告位停用");
                logDebugger("loadReward", initInfo.getParams(), "星云平台广告位停用", "星云平台广告位停用");
                return;
            }
        }else {
            // No config entry for this placement gives the same status, 210206, as a disabled one.
            // Only the message tells the two cases apart.
            FYAMResponse response = new FYAMResponse();
            response.setMessage("星云平台未找到匹配的广告ID");
            response.setDataValue("placement_id", initInfo.getPlacementId());
            response.setStatus(210206);
            rewardCallback(response);

            sendDebugger("loadReward", initInfo.getParams(), "星云平台未找到匹配的广告ID", "false", "星云平台未找到匹配的广告ID");
            logDebugger("loadReward", initInfo.getParams(), "星云平台未找到匹配的广告ID", "星云平台未找到匹配的广告ID");
            return;
        }
        // Reached only when the load was posted. It is logged before the container actually starts
        // loading.
        sendDebugger("loadReward", initInfo.getParams(), "", "success", "成功");
        logDebugger("loadReward", initInfo.getParams(), "", "成功");
    }

    /**
     * Each lifecycle forwarder calls the container and then records its own name as FYCLifecycle's
     * current function, so that value always names the most recent lifecycle call routed through
     * here. This one writes its debugger log before forwarding.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logDebugger("onActivityResult", "", "", "成功");
        mContainer.onActivityResult(requestCode, resultCode, data);
        FYCLifecycle.getInstance().setFunName("onActivityResult");
    }

    /**
     * onCreate forwards first and logs afterwards; the lifecycle name is recorded last, as in the
     * other forwarders.
     */
    public void onCreate() {
        mContainer.onCreate();
        logDebugger("onCreate", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onCreate");
    }

    public void onDestroy() {
        logDebugger("onDestroy", "", "", "成功");
        mContainer.onDestroy();
        FYCLifecycle.getInstance().setFunName("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        logDebugger("onNewIntent", "", "", "成功");
        mContainer.onNewIntent(intent);
        FYCLifecycle.getInstance().setFunName("onNewIntent");
    }

    public void onPaused() {
        mContainer.onPaused();
        logDebugger("onPaused", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onPaused");

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logDebugger("onRequestPermissionsResult", "", "", "成功");
        mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FYCLifecycle.getInstance().setFunName("onRequestPermissionsResult");
    }

    public void onRestart() {
        mContainer.onRestart();
        logDebugger("onRestart", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onRestart");

    }

    public void onResumed() {
        mContainer.onResumed();
        logDebugger("onResumed", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onResumed");

    }

    /**
     * onStart and onStop are the only forwarders that also set FYCLifecycle's background flag:
     * false on start, true on stop.
     */
    public void onStart() {
        mContainer.onStart();
        logDebugger("onStart", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onStart");
        FYCLifecycle.getInstance().setIsBackground(false);


    }

    public void onStop() {
        mContainer.onStop();
        logDebugger("onStop", "", "", "成功");
        FYCLifecycle.getInstance().setFunName("onStop");
        FYCLifecycle.getInstance().setIsBackground(true);
    }

    /**
     * Posts to the container on the UI thread like loadBanner. No init or config gate is applied
     * before showing.
     */
    public void showBanner(final FYAMInfo initInfo) {
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("showBanner", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("showBanner", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-showbanner").level("error").addExtra("message", "initInfo 不能为空").report();
            return;
        }
        LogService.init().eventId("90001").desc("调用-showbanner").addJsonExtra("params", initInfo.getParams()).report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.showBanner(initInfo);
            }
        });
        sendDebugger("showBanner", initInfo.getParams(), "", "success", "成功");
        logDebugger("showBanner", initInfo.getParams(), "", "成功");
    }

    /**
     * Mirrors loadInterstitial: the LogService event is reported inside the posted Runnable, just
     * before the container's showInterstitial.
     */
    public void showInterstitial(final FYAMInfo initInfo) {
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("showInterstitial", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("showInterstitial", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-show_interstitial").level("error").addExtra("message", "initInfo 不能为空").report();
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogService.init().eventId("90001").desc("调用-show_interstitial").addJsonExtra("params", initInfo.getParams()).report();
                mContainer.showInterstitial(initInfo);
            }
        });
        sendDebugger("showInterstitial", initInfo.getParams(), "", "success", "成功");
        logDebugger("showInterstitial", initInfo.getParams(), "", "成功");
    }

    /**
     * Gated like loadReward but with status 210202. The config check here only requires the
     * placement to be present: an entry whose status is not "1" still reaches the container's
     * showReward.
     */
    public void showReward(final FYAMInfo initInfo) {
        if (initInfo == null) {
            FYResponse response = createResponse(210102, "initInfo 不能为空");
            sendDebugger("showReward", "", response.getExtraMessage(), "false", "initInfo 不能为空");
            logDebugger("showReward", FYStringUtils.clearNull(response.toJSON()), response.getExtraMessage(), "initInfo 不能为空");
            LogService.init().eventId("90001").desc("调用-showReward").level("error").addExtra("message", "initInfo 不能为空").report();
            return;
        }
        if (!isInitSuccess) {
            FYAMResponse response = new FYAMResponse();
            response.setMessage("获取初始化配置失败");
            response.setDataValue("placement_id", initInfo.getPlacementId());
            response.setStatus(210202);
            rewardCallback(response);
            sendDebugger("showReward", initInfo.getParams(), "获取初始化配置失败", "false", "获取初始化配置失败");
            logDebugger("showReward", initInfo.getParams(), "获取初始化配置失败", "获取初始化配置失败");
            return;
        }
        //平台开关是否关闭广告位
        JSONObject jsonObject = (JSONObject) FYAMServerConfigManager.getInstance().getMap().get(initInfo.getPlacementId());
        // Missing entry: status 210202 with the placement_id, sent through rewardCallback before
        // returning without touching the container.
        if (jsonObject==null){
            FYAMResponse response = new FYAMResponse();
            response.setMessage("星云平台未找到匹配的广告ID");
            response.setDataValue("placement_id", initInfo.getPlacementId());
            response.setStatus(210202);
            rewardCallback(response);
            sendDebugger("showReward", initInfo.getParams(), "星云平台未找到匹配的广告ID", "false", "星云平台未找到匹配的广告ID");
            logDebugger("showReward", initInfo.getParams(), "星云平台未找到匹配的广告ID", "星云平台未找到匹配的广告ID");
            return;
        }
        LogService.init().eventId("90001").desc("调用-showReward").addJsonExtra("params", initInfo.getParams()).report();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.showReward(initInfo);
            }
        });
        sendDebugger("showReward", initInfo.getParams(), "", "success", "成功");
        logDebugger("showReward", initInfo.getParams(), "", "成功");
    }

    /**
     * Dispatches a bridge call by name. Each ad function parses infoJson through getBridgeInfo,
     * builds an info object from its "placementId" field and calls the matching public method.
     * Only the readiness queries return the container's string; every other path, including
     * unknown names and parse failures, returns "". Example: funcName "isRewardLoad" with
     * {"placementId":"p1"} returns isRewardLoad's result for p1.
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName 不能为空", "");
            return "";
        }
        // This entry has no parameter to carry init and ad responses back, so init is only logged
        // and refused here.
        if ("doInit".equals(funcName)) {
            //初始化逻辑Android使用bridgeDoInit()
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit", "");
            return "";
        }
        if ("loadReward".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            // optString gives "" when placementId is absent, so a missing field reaches loadReward
            // as an empty id instead of being rejected here.
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            loadReward(initInfo);
            return "";
        }
        if ("showReward".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            showReward(initInfo);
            return "";
        }
        if ("isRewardLoad".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            return isRewardLoad(initInfo);
        }
        if ("loadBanner".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            // Banner loads also read horizontalPosition and verticalPosition; optString turns
            // missing fields into empty strings.
            final FYAMLoadBannerInfo loadBannerInfo = new FYAMLoadBannerInfo();
            loadBannerInfo.setPlacementId(bridgeInfo.optString("placementId"));
            loadBannerInfo.setHorizontalPosition(bridgeInfo.optString("horizontalPosition"));
            loadBannerInfo.setVerticalPosition(bridgeInfo.optString("verticalPosition"));
            loadBanner(loadBannerInfo);

            return "";
        }
        if ("showBanner".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            showBanner(initInfo);
            return "";
        }
        if ("isBannerLoad".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            return isBannerLoad(initInfo);
        }
        if ("loadInterstitial".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            loadInterstitial(initInfo);
            return "";
        }
        if ("showInterstitial".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            showInterstitial(initInfo);
            return "";
        }
        if ("isInterstitialLoad".equals(funcName)) {
            JSONObject bridgeInfo = getBridgeInfo(funcName, infoJson);
            if (bridgeInfo == null) {
                return "";
            }
            final FYAMInfo initInfo = new FYAMInfo();
            initInfo.setPlacementId(bridgeInfo.optString("placementId"));
            return isInterstitialLoad(initInfo);
        }
        //注册版本信息
        if ("registVersion".equals(funcName)) {
            if (FYStringUtils.isEmpty(infoJson)) {
                logDebuggerUnity("registVersion", "infoJson 不能为空", "");
                return "";
            }
            JSONObject bridgeInfo = FYJSONUtils.jsonToJSONObject(infoJson);
            if (bridgeInfo == null) {
                logDebuggerUnity("registVersion", "infoJson 格式错误", "");
                return "";
            }
            String module = bridgeInfo.optString("module");
            if (FYStringUtils.isEmpty(module)) {
                module = "admediation";
            }
            String version = bridgeInfo.optString("version");
            String language = bridgeInfo.optString("language");
            FYDRegistVersionInfo registVersionInfo = new FYDRegistVersionInfo();
            registVersionInfo.setModule(module);
            registVersionInfo.setVerSion(version);
            registVersionInfo.setLanguage(language);
            FYDebugger.getInstance().registVersion(registVersionInfo);
            return "";
        }

        // Unrecognised function names get no log entry and return "".
        return "";

    }

    /**
     * Sends one structured entry to the debugger feed. status holds the machine value ("success"
     * or "false"), statusText the display text, and url is always empty here.
     */
    private void sendDebugger(String method, String params, String message, String status, String statusText) {
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk("admediation");
        info.setModule("admediation");
        info.setMethod(method);
        info.setParams(params);
        info.setUrl("");
        info.setMessage(message);
        info.setStatusText(statusText);
        info.setStatus(status);
        mDebugger.send(info);
    }


    /**
     * Appends a timestamped entry to the debugger log and mirrors method and message to FYLog.d.
     * Unlike sendDebugger, the status here is display text, and the sdk label is "FYADMediation"
     * rather than "admediation".
     */
    private void logDebugger(String method, String params, String message, String status) {
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk("FYADMediation");
        info.setModule("admediation");
        info.setMethod(method);
        info.setMessage(message);
        info.setStatus(status);
        info.setParams(params);
        info.setTime(FYTimeUtils.getDate());
        FYDebugger.getInstance().log(info);
        FYLog.d("SDK:FYADMediation>>combine >>method:" + method + ">>message:" + message);

    }

    /**
     * Writes only to FYLog.d, never to the debugger panel. Null or empty method and message values
     * are turned into "" before being joined into the line.
     */
    private void logDebuggerUnity(String method, String message, String extra) {
        if (FYStringUtils.isEmpty(method)) {
            method = "";
        }
        if (FYStringUtils.isEmpty(message)) {
            message = "";
        }

        FYLog.d("#SDK:FYADMediation>>combine >>method:" + method + ">>message:" + message + "extra:");
    }


    /**
     * Delivers at most one init response. The first call made while a listener is present sets
     * isInitCallBack and forwards the response; later calls are only reported under event 90002 as
     * repeats. With mListener null it returns without latching, so a later response can still be
     * delivered.
     */
    private void initCallback(FYAMResponse response) {
        if (!isInitCallBack) {
            if (mListener == null) {
                return;
            }
            isInitCallBack = true;
            logDebugger("FYAMInitCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), response.getMessage());
            sendDebugger("FYAMInitCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            mListener.fyamInitCallback(response);
            LogService.init().eventId("90002").desc("回调-FYAMInitCallback").addJsonExtra("callbackInfo", response.toJSON()).report();
        } else {
            LogService.init().eventId("90002").desc("多次回调-FYAMInitCallback").addJsonExtra("callbackInfo", response.toJSON()).report();
        }
    }

    /**
     * No latch, so every reward response reaches the listener. The order is debugger log, debugger
     * send, listener, then LogService; if the listener throws, the LogService report is skipped.
     */
    private void rewardCallback(FYAMResponse response) {
        if (mListener != null) {
            logDebugger("FYAMRewardCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), response.getMessage());
            sendDebugger("FYAMRewardCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            mListener.fyamRewardCallback(response);
            LogService.init().eventId("90002").desc("回调-FYAMRewardCallback").addJsonExtra("callbackInfo", response.toJSON()).report();

        }
    }

    /**
     * Same sequence as rewardCallback, used for every interstitial response from the container.
     */
    private void interstitialCallback(FYAMResponse response) {
        if (mListener != null) {
            logDebugger("FYAMInterstitialCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), response.getMessage());
            sendDebugger("FYAMInterstitialCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            mListener.fyamInterstitialCallback(response);
            LogService.init().eventId("90002").desc("回调-FYAMInterstitialCallback").addJsonExtra("callbackInfo", response.toJSON()).report();
        }
    }

    /**
     * Same sequence as rewardCallback, used for every banner response from the container.
     */
    private void bannerCallback(FYAMResponse response) {
        if (mListener != null) {
            logDebugger("FYAMBannerCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), response.getMessage());
            sendDebugger("FYAMBannerCallback", FYStringUtils.clearNull(response.toJSON()), response.getMessage(), "success", response.getMessage());
            mListener.fyamBannerCallback(response);
            LogService.init().eventId("90002").desc("回调-FYAMBannerCallback").addJsonExtra("callbackInfo", response.toJSON()).report();
        }
    }


    /**
     * Sets message and extraMessage to the same null-cleared text. The validation paths read
     * getExtraMessage from the result for their debugger output.
     */
    private FYAMResponse createResponse(int status, String message) {
        FYAMResponse response = new FYAMResponse();
        response.setStatus(status);
        response.setExtraMessage(FYStringUtils.clearNull(message));
        response.setMessage(FYStringUtils.clearNull(message));
        return response;
    }


    /**
     * Returns whatever FYAPP reports as the top Activity. Every UI-thread hop in this class goes
     * through it.
     */
    private Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }

    /**
     * Application-level hooks forwarded directly to the container. Unlike the Activity lifecycle
     * forwarders, they neither log nor touch FYCLifecycle.
     */
    public void doApplicationAttachBaseContext(Context context) {
        mContainer.doApplicationAttachBaseContext(context);
    }

    public void doApplicationOnCreate() {
        mContainer.doApplicationOnCreate();
    }

    /**
     * Bridge version of doInit. It checks the callback, then that infoJson is non-empty and
     * parses, and then builds FYAMInitInfo from gameVersion alone (default ""). Each failure goes
     * to logcat and returns "" without calling doInit, so no init callback is sent in those cases.
     */
    public String bridgeDoInit(String infoJson, final FYADMediationBridgeCallback bridgeCallback) {
        if (bridgeCallback == null) {
            logDebuggerUnity("bridgeDoInit", "bridgeCallback 不能为空", "");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebuggerUnity("bridgeDoInit", "infoJson 不能为空", "");
            return "";
        }
        JSONObject bridgeInfo = FYJSONUtils.jsonToJSONObject(infoJson);
        if (bridgeInfo == null) {
            logDebuggerUnity("bridgeDoInit", "infoJson 格式错误", "");
            return "";
        }
        FYAMInitInfo initInfo = new FYAMInitInfo();
        initInfo.setGameVersion(bridgeInfo.optString("gameVersion", ""));
        // Each FYAMCallback method becomes a bridgeCallback call named after the matching debugger
        // callback, with the response serialised to JSON. For example, an init result arrives as
        // ("FYAMInitCallback", response.toJSON()).
        doInit(initInfo, new FYAMCallback() {
            @Override
            public void fyamInitCallback(FYAMResponse response) {
                bridgeCallback.callback("FYAMInitCallback", response.toJSON());
            }

            @Override
            public void fyamRewardCallback(FYAMResponse response) {
                bridgeCallback.callback("FYAMRewardCallback", response.toJSON());
            }

            @Override
            public void fyamInterstitialCallback(FYAMResponse response) {
                bridgeCallback.callback("FYAMInterstitialCallback", response.toJSON());
            }

            @Override
            public void fyamBannerCallback(FYAMResponse response) {
                bridgeCallback.callback("FYAMBannerCallback", response.toJSON());

            }
        });
        return "";
    }

    /**
     * Returns the parsed object, or null, after which the caller returns "" at once. Failures go
     * to the debugger log with status "false", with the function name and reason in the params
     * field.
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>" + "infoJson 不能为空", "", "false");
            return null;
        }
        JSONObject bridgeInfo = FYJSONUtils.jsonToJSONObject(infoJson);
        if (bridgeInfo == null) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>" + "infoJson 格式错误", "", "false");
            return null;
        }
        return bridgeInfo;
    }

    /**
     * Single-method sink for bridge callers: method is one of the four callback names, and
     * infoJson is the serialised FYAMResponse.
     */
    public interface FYADMediationBridgeCallback {
        void callback(String method, String infoJson);
    }

    /**
     * Contract the reflectively loaded container must implement. The is*Load methods return a
     * string that is handed back unchanged to the caller. Load and show calls arrive on the UI
     * thread, while readiness and lifecycle calls arrive on the caller's thread.
     */
    public interface FYADMediationContainerProtocol {

        void doApplicationAttachBaseContext(Context context);

        void doApplicationOnCreate();

        void doInit(FYAMInitInfo initInfo);

        String isBannerLoad(FYAMInfo initInfo);

        String isInterstitialLoad(FYAMInfo initInfo);

        String isRewardLoad(FYAMInfo initInfo);

        void loadBanner(FYAMLoadBannerInfo initInfo);

        void loadInterstitial(FYAMInfo initInfo);

        void loadReward(FYAMInfo initInfo);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onCreate();

        void onDestroy();

        void onNewIntent(Intent intent);

        void onPaused();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onRestart();

        void onResumed();

        void onStart();

        void onStop();

        /**
         * Called once, from the constructor, with mContainerCallback.
         */
        void setCallback(FYADMediationContainerCallback callback);

        void setDev(boolean dev);

        void setDevURLMap(Map devURLMap);

        void showBanner(FYAMInfo initInfo);

        void showInterstitial(FYAMInfo initInfo);

        void showReward(FYAMInfo initInfo);


    }

    /**
     * Host-facing listener supplied to doInit or built by bridgeDoInit. Init responses are
     * delivered at most once; the other three are delivered for every response.
     */
    public interface FYAMCallback {
        void fyamInitCallback(FYAMResponse response);

        void fyamRewardCallback(FYAMResponse response);

        void fyamInterstitialCallback(FYAMResponse response);

        void fyamBannerCallback(FYAMResponse response);
    }


    /**
     * Same shape as FYAMCallback but kept separate, so the container reports to this class and
     * never to the host listener directly.
     */
    public interface FYADMediationContainerCallback {
        void fyamInitCallback(FYAMResponse response);

        void fyamRewardCallback(FYAMResponse response);

        void fyamInterstitialCallback(FYAMResponse response);

        void fyamBannerCallback(FYAMResponse response);
    }


}
