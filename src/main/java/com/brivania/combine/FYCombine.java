/*
 * Routes a game's calls to a channel SDK and an optional ad-tracking SDK, which are both loaded by
 * reflection in the private constructor and driven through the protocol interfaces declared at the
 * bottom. Public do* methods validate input, record the call in LogService and the debugger, and
 * usually hop onto the top activity's UI thread before delegating to the channel container.
 * Channel results come back through mContainerCallback, which post-processes them before handing
 * them to the game's FYCombineCallback: login goes through a server user-detail request, and pay
 * feeds ad tracking. doInit must run first because it stores the listener that the callback paths
 * check. bridgeCallFunc and bridgeDoInit expose the same operations over a string/JSON bridge and
 * return results as JSON text.
 */
package com.brivania.combine;

import com.android.volley.Request;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.combine.service.LogService;
import com.brivania.combine.service.ErrCodeMapper;
import com.brivania.combine.service.CombineAccountService;
import com.brivania.combine.service.PayOrderService;
import com.brivania.combine.service.CombineUpdateService;
import com.brivania.core.PointReport.FYCPointReport;
import com.brivania.core.PointReport.FYCPointReportModel;
import com.brivania.core.PointReport.FYCPointReportService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.model.FYResponse;
import com.brivania.core.payreport.FYPayLogTrace;
import com.brivania.core.payreport.FYPayLogTraceInfo;
import com.brivania.core.utils.FYCLifecycle;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYFileUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton facade that getInstance builds on first use; its state (listener, last pay info, last
 * order) is shared between the public calls and the container callback.
 */
public class FYCombine {

	public static final String NAME = "FYCombine";
	/**
	 * Reported to the debugger by doInit and registerDebugerModule, and attached to the cs_latency
	 * point report as the module version.
	 */
	public static final String VERSION = "3.4.3";
	public static final String INTERNAL_VERSION = "10420";

	/**
	 * Created on the first getInstance call; there is no reset path, so the listener and pay state
	 * persist for the process lifetime.
	 */
	private static FYCombine instance;

	/**
	 * 聚合SDK回调
	 */
	FYCombineCallback mListener;
	/**
	 * 托管渠道容器
	 */
	FYCombineContainerProtocol mContainer;
	/**
	 * 广告SDK容器
	 */
	FYCombineADTrackingProtocol mADContainer;
	/**
	 * Shared POST client with a form-encoded Content-Type header, reused by the login user-detail
	 * request and the create-order request.
	 */
	FYVolley mVolley;

	/**
	 * Receives every call record from sendDebugger and logDebugger, and the module description
	 * from registerDebugerModule.
	 */
	private FYDebugger mDebugger;

	/**
	 * 游戏传入的支付参数
	 */
	FYCombinePayInfo mPayInfo;
	/**
	 * 游服后台下单信息
	 */
	FYCombineResponse mOrderInfo;

	/**
	 * Passed to mDebugger.getSDKVersion on every sendDebugger call to compute the version that is
	 * reported.
	 */
	private List<String> mModules;
	/**
	 * Player id from the last payInfo that passed every check in doPay.
	 */
	private String mPlayerId;

	/**
	 * Set only through the deprecated setDev and returned by isDev.
	 */
	private boolean isDev;
	/**
	 * Set only through the deprecated setDevURLMap, which also forwards it to the URL manager and
	 * the container.
	 */
	private Map devURLMap;

	/**
	 * Order matters here: mContainerCallback is a field initializer, so it is already built when
	 * setCallback wires it in, and mDebugger must be assigned before registerDebugerModule uses
	 * it.
	 */
	private FYCombine() {
		try {
			// Loading the channel implementation by class name keeps it optional at build time; if
			// the class is absent, the exception is logged and mContainer stays null, so the
			// null-guarded calls below skip the channel.
			mContainer = (FYCombineContainerProtocol) Class.forName("com.brivania.combine.third.FYCombineContainer").newInstance();
		} catch (Exception e) {
			FYLog.e("FYCombineContainer not found");
			e.printStackTrace();
		}
		try {
			// Ad tracking is loaded the same way. When it is null, the login and pay callbacks
			// skip ad reporting, and getADTrackingData returns an empty string.
			mADContainer = (FYCombineADTrackingProtocol) Class.forName("com.brivania.combine.adtracking.FYCombineADTrackingContainer").newInstance();
		} catch (Exception e) {
			FYLog.e("FYCombineADTrackingContainer not found");
			e.printStackTrace();
		}

		// The callback is attached only when the container was created, so a missing container
		// never reports back into this class.
		if (mContainer == null) {
			FYLog.e("FYCombineContainer init fail");
		} else {
			mContainer.setCallback(mContainerCallback);
		}

		// One client configured for POST with form-encoded bodies; both server requests in this
		// class use it with a Map of params.
		mVolley = new FYVolley(Request.Method.POST);
		Map headers = new HashMap();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		mVolley.setHeaders(headers);
		// The debugger singleton is fetched before registerDebugerModule, which sends this
		// module's method and callback list to it.
		mDebugger = FYDebugger.getInstance();
		registerDebugerModule();
		// Created eagerly here; initUpdateService also recreates it if it is ever null.
		updateService = new CombineUpdateService();
	}

	/**
	 * Lazily creates the single instance, which runs the reflection loading and debugger
	 * registration in the constructor on the first call.
	 */
	public static FYCombine getInstance() {
		if (instance == null) {
			instance = new FYCombine();
		}
		return instance;
	}

	public String name() {
		return NAME;
	}

	public String version() {
		return VERSION;
	}

	/**
	 * Receives raw channel results. Each method logs where noted and forwards to mListener when
	 * one is set, so nothing reaches the game before doInit stores a listener.
	 */
	private final FYCombineContainerCallback mContainerCallback = new FYCombineContainerCallback() {

		@Override
		public void initCallback(final FYCombineResponse initResponse) {
			if (mListener != null) {
				initUpdateService(new CombineUpdateService.UpdateCallback() {
					@Override
					public void onResult(FYCombineResponse updateInfo) {
						// The logging and the listener call run inside the update callback, so
						// they happen on whatever thread CombineUpdateService invokes it from.
						logDebugger("FYCombineInitCallback", FYStringUtils.clearNull(initResponse.toJSON()), initResponse.getMessage(), initResponse.getMessage());
						sendDebugger("FYCombineInitCallback", FYStringUtils.clearNull(initResponse.toJSON()), initResponse.getMessage(), "success", initResponse.getMessage());
						LogService.init().eventId("10002").desc("回调-initCallback").addJsonExtra("callbackIndo", initResponse.toJSON()).report();
						mListener.initCallback(initResponse);

					}
				});

			}
		}

		@Override
		public void loginCallback(final FYCombineResponse loginResponse) {
			// A null channel response is replaced with status 10001 and the message loginResp
			// null, so the game still receives a login callback instead of nothing.
			if (loginResponse == null) {
				FYCombineResponse loginRespNullCallback = new FYCombineResponse();
				loginRespNullCallback.setStatus(10001);
				loginRespNullCallback.setMessage("loginResp null");
				if (mListener != null) {
					sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginRespNullCallback.toJSON()), loginRespNullCallback.getMessage(), "success", loginRespNullCallback.getMessage());
					logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginRespNullCallback.toJSON()), loginRespNullCallback.getMessage(), String.valueOf(loginRespNullCallback.getMessage()));
					LogService.init().eventId("10002").desc("回调-loginCallback-loginResp为空").chain("login").addJsonExtra("callbackIndo", loginRespNullCallback.toJSON()).report();
					mListener.loginCallback(loginRespNullCallback);
				}
			} else if (loginResponse.getStatus() == 0) {
				// 获取用户信息
				final CombineAccountService accountService = new CombineAccountService();
				// On channel success the channel result is exchanged for account details from the
				// server. buildSignParams combines the channel response with the container's extra
				// login params string.
				final String url = accountService.getUserDetailUrl();
				final Map params = accountService.buildSignParams(loginResponse, mContainer.getLoginSpecialParams());
				// Captured before the request so that the network report can compute duration; for
				// example, start 1000 and end 1300 gives a duration of 300 ms.
				final long startTime = System.currentTimeMillis();
				mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
					@Override
					public void onResponse(boolean success, String response, Map netCode) {
						final long endTime = System.currentTimeMillis();
						final String extraParams = FYURLUtils.mapToURLParam(params);

						// Network report event 2001 records the URL, form params, success flag,
						// timing, net codes and raw response under the login chain, whether or not
						// the request succeeded.
						LogService.init().eventId("2001")
								.desc(url)
								.addExtra("params", extraParams)
								.addExtra("method", "POST")
								.addExtra("isSuccess", String.valueOf(success))
								.addExtra("startTime", String.valueOf(startTime))
								.addExtra("endTime", String.valueOf(endTime))
								.addExtra("duration", String.valueOf(endTime - startTime))
								.addNetCodeExtra(netCode)
								.addJsonExtra("response", response).chain("login")
								.netWorkReport();

						// Turns the HTTP outcome (success flag plus body) and the original channel
						// response into the result the game will see.
						FYCombineResponse result = accountService.handleLoginResponse(success, response, loginResponse);

						if (mListener != null) {
							// The container may override the result. A non-null return replaces
							// result for the game, and null keeps the value built by the account
							// service.
							FYCombineResponse handledResult = mContainer.handleLoginResponse(result);
							if (handledResult != null) { // 第三方处理了
								LogService.init().eventId("10002").chain("login").desc("回调-loginCallback-container处理返回值").addJsonExtra("callbackIndo", handledResult.toJSON()).report();
								sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(handledResult.toJSON()), handledResult.getMessage(), "success", handledResult.getMessage());
								logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(handledResult.toJSON()), handledResult.getMessage(), String.valueOf(handledResult.getMessage()));
								// The game is notified before checkLoginCallback runs, so the
								// container checks the state after delivery. The same order is
								// used in the else branch.
								mListener.loginCallback(handledResult);
								// 检查是否已回调登录结果
								mContainer.checkLoginCallback(handledResult);
							} else {
								LogService.init().eventId("10002").chain("login").desc("回调-loginCallback").addJsonExtra("callbackIndo", result.toJSON()).report();
								sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(result.toJSON()), result.getMessage(), "success", result.getMessage());
								logDebugger("FYCombineLoginCallback", result.toJSON(), result.getMessage(), String.valueOf(result.getMessage()));
								mListener.loginCallback(result);
								// 检查是否已回调登录结果
								mContainer.checkLoginCallback(result);
							}
						}

						// 调用广告监测平台接口
						if (mADContainer != null) {
							// Ad tracking uses result from the account service, not the
							// container-handled value, and only on status 0. A first_login value
							// of 1 sends doRegist before doLogin, so a new account produces both
							// events and a returning one only doLogin.
							if (result.getStatus() == 0) {
								if ("1".equals(result.getDataValue("first_login"))) {
									Map captureMap = new HashMap<>();
									captureMap.put("open_id", result.getDataValue("open_id"));
									captureMap.put("user_id", result.getDataValue("user_id"));
									mADContainer.doRegist(captureMap);
								}
								Map captureMap = new HashMap<>();
								captureMap.put("open_id", result.getDataValue("open_id"));
								captureMap.put("user_id", result.getDataValue("user_id"));
								mADContainer.doLogin(captureMap);
							}
						}
					}
				});
			} else {
				// 第三方登录失败
				if (mListener != null) {
					// A channel-side failure skips the server request and reaches the game exactly
					// as the channel reported it.
					logDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), String.valueOf(loginResponse.getMessage()));
					sendDebugger("FYCombineLoginCallback", FYStringUtils.clearNull(loginResponse.toJSON()), loginResponse.getMessage(), "success", loginResponse.getMessage());
					LogService.init().eventId("10002").chain("login").desc("回调-loginCallback-第三方登录失败").addJsonExtra("callbackIndo", loginResponse.toJSON()).report();
					mListener.loginCallback(loginResponse);
				}
			}
		}

		@Override
		public void bindCallback(FYCombineResponse bindResponse) {
			// Logged even when no listener is set; only the forwarding depends on mListener.
			LogService.init().eventId("10002").desc("回调-bindCallback").addJsonExtra("callbackIndo", bindResponse.toJSON()).report();
			logDebugger("FYCombineBindCallback", FYStringUtils.clearNull(bindResponse.toJSON()), bindResponse.getMessage(), String.valueOf(bindResponse.getMessage()));
			sendDebugger("FYCombineBindCallback", FYStringUtils.clearNull(bindResponse.toJSON()), bindResponse.getMessage(), "success", bindResponse.getMessage());
			if (mListener != null) {
				mListener.bindCallback(bindResponse);
			}
		}

		@Override
		public void logoutCallback(FYCombineResponse logoutResponse) {
			// Logged before the listener check, so logouts are recorded even before doInit has
			// stored a listener.
			logDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(logoutResponse.toJSON()), logoutResponse.getMessage(), String.valueOf(logoutResponse.getMessage()));
			sendDebugger("FYCombineLogoutCallback", FYStringUtils.clearNull(logoutResponse.toJSON()), logoutResponse.getMessage(), "success", logoutResponse.getMessage());
			LogService.init().eventId("10002").desc("回调-logoutCallback").addJsonExtra("callbackIndo", logoutResponse.toJSON()).report();
			if (mListener != null) {
				mListener.logoutCallback(logoutResponse);
			}
		}

		@Override
		public void payCallback(FYCombineResponse payResponse) {
			// Unlike bind or logout, the pay result is logged only when a listener exists.
			if (mListener != null) {
				logDebugger("FYCombinePayCallback", FYStringUtils.clearNull(payResponse.toJSON()), payResponse.getMessage(), String.valueOf(payResponse.getMessage()));
				sendDebugger("FYCombinePayCallback", FYStringUtils.clearNull(payResponse.toJSON()), payResponse.getMessage(), "success", payResponse.getMessage());
				LogService.init().eventId("10002").chain("pay").desc("回调-payCallback").addJsonExtra("callbackIndo", payResponse.toJSON()).report();
				mListener.payCallback(payResponse);
			}

			// 调用广告监测平台接口
			if (mADContainer != null) {
				// Successful payments are reported to ad tracking with fields from mPayInfo and
				// mOrderInfo, both stored by doPay, so they describe the most recent order that
				// doPay sent on to the channel.
				if (payResponse.getStatus() == 0) {
					Map captureMap = new HashMap<>();
					captureMap.put("open_id", FYCombineUser.getInstance().getOpenId());
					captureMap.put("server_id", mPayInfo.getServerId());
					captureMap.put("player_id", mPayInfo.getPlayerId());
					captureMap.put("player_name", mPayInfo.getPlayerName());
					captureMap.put("player_level", mPayInfo.getPlayerLevel());
					captureMap.put("goods_id", mPayInfo.getGoodsId());
					captureMap.put("goods_name", mPayInfo.getGoodsName());
					captureMap.put("pay_amount", mPayInfo.getPayAmount());
					captureMap.put("game_order_id", mPayInfo.getGameOrderId());
					// The server order id comes from the create-order response, while
					// game_order_id comes from the game's payInfo.
					captureMap.put("order_id", mOrderInfo.getDataValue("order_id"));
					mADContainer.doPay(captureMap);
				}
			}
		}

		@Override
		public void realNameCallback(FYCombineResponse realNameResponse) {
			// The realName, queryLocalProducts and exitGame callbacks follow the same pattern:
			// debugger log, debugger send, LogService event 10002, then the listener.
			logDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(realNameResponse.toJSON()), realNameResponse.getMessage(), String.valueOf(realNameResponse.getMessage()));
			sendDebugger("FYCombineRealNameCallback", FYStringUtils.clearNull(realNameResponse.toJSON()), realNameResponse.getMessage(), "success", realNameResponse.getMessage());

			LogService.init().eventId("10002").desc("回调-realNameCallback").addJsonExtra("callbackIndo", realNameResponse.toJSON()).report();
			if (mListener != null) {
				mListener.realNameCallback(realNameResponse);
			}
		}

		@Override
		public void queryLocalProductsCallback(FYCombineResponse localProductsResponse) {
			logDebugger("FYCombineQueryLocalProductsCallback",
					FYStringUtils.clearNull(localProductsResponse.toJSON()),
					localProductsResponse.getMessage(),
					String.valueOf(localProductsResponse.getMessage()));
			sendDebugger("FYCombineQueryLocalProductsCallback", FYStringUtils.clearNull(localProductsResponse.toJSON()), localProductsResponse.getMessage(), "success", localProductsResponse.getMessage());

			LogService.init().eventId("10002").desc("回调-queryLocalProductsCallback").addJsonExtra("callbackIndo", localProductsResponse.toJSON()).report();
			if (mListener != null) {
				mListener.queryLocalProductsCallback(localProductsResponse);
			}
		}

		@Override
		public void exitGameCallback(FYCombineResponse exitResponse) {
			logDebugger("FYCombineExitGameCallback",
					FYStringUtils.clearNull(exitResponse.toJSON()),
					exitResponse.getMessage(),
					String.valueOf(exitResponse.getMessage()));
			sendDebugger("FYCombineExitGameCallback", FYStringUtils.clearNull(exitResponse.toJSON()), exitResponse.getMessage(), "success", exitResponse.getMessage());

			LogService.init().eventId("10002").desc("回调-exitGameCallback").addJsonExtra("callbackIndo", exitResponse.toJSON()).report();
			if (mListener != null) {
				mListener.exitGameCallback(exitResponse);
			}
		}

		@Override
		public void pauseCallback(FYCombineResponse pauseResponse) {
			// Unlike the other callbacks here, this one is not logged to the debugger or
			// LogService. It maps onto pausePageCallback on the game side.
			if (mListener != null) {
				mListener.pausePageCallback(pauseResponse);
			}
		}
	};

	/**
	 * The UI-thread hops in this class call runOnUiThread on this result, and singleLogin passes
	 * it to the file reads.
	 */
	private Activity getActivity(){
		return FYAPP.getInstance().getTopActivity();
	}

	public FYCombineCallback getListener() {
		return mListener;
	}

	/**
	 * 初始化渠道SDK参数
	 * @param initInfo
	 * @param listener
	 */
	public void doInit(final FYCombineInitInfo initInfo, FYCombineCallback listener) {
		if (listener == null) {
			LogService.init().eventId("10001").desc("调用-doInit").level("error").addExtra("message", "listener 不能为空").report();
			FYCombineResponse errorResponse = createResponse(12001, "listener 不能为空");
			sendDebugger("doInit", "", errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doInit", FYStringUtils.clearNull(errorResponse.toJSON()), errorResponse.getExtraMessage(), "失败");
			return;
		} else {
			mListener = listener;
		}
		// A null initInfo reaches the game through initCallback, because the listener is already
		// stored at this point.
		if (initInfo == null) {
			LogService.init().eventId("10001").desc("调用-doInit").level("error").extra("initInfo 不能为空").report();
			FYCombineResponse errorResponse = createResponse(12001, "initInfo 不能为空");
			sendDebugger("doInit", "", errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doInit", FYStringUtils.clearNull(errorResponse.toJSON()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.initCallback(errorResponse);
			}
			return;
		}
		// An empty game version stops initialization before any container or ad SDK init.
		if (FYStringUtils.isEmpty(initInfo.getGameVersion())) {
			LogService.init().eventId("10001").desc("调用-doInit").level("error").addExtra("message", "gameVersion 不能为空").report();
			FYCombineResponse errorResponse = createResponse(12001, "gameVersion 不能为空");
			sendDebugger("doInit", initInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doInit", FYStringUtils.clearNull(errorResponse.toJSON()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.initCallback(errorResponse);
			}
			return;
		}
		// The game_issued extra is only logged here, alongside the passport and payment codes.
		String gameIssued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
		LogService.init().eventId("10001").desc("调用-doInit").addJsonExtra("params", initInfo.getParams())
				.addExtra("passprotCode", getPassportCode())
				.addExtra("paymentCode", getPaymentCode())
				.addExtra("gameIssued", gameIssued)
				.addExtra("message", "初始化成功")
				.report();
		sendDebugger("doInit", initInfo.getParams(), "", "success", "成功");
		logDebugger("doInit", initInfo.getParams(), "", "成功");

		// Stored in the user singleton before the container init so that it is available to the
		// later channel and server flows that read FYCombineUser.
		FYCombineUser.getInstance().setGameVersion(initInfo.getGameVersion());

		// Registers the game version and this module's version with the debugger on each
		// successful doInit.
		FYDRegistGameVersionInfo gameVersionInfo = new FYDRegistGameVersionInfo();
		gameVersionInfo.setGameVersion(initInfo.getGameVersion());
		FYDebugger.getInstance().registGameVersion(gameVersionInfo);

		FYDRegistVersionInfo registVersionInfo = new FYDRegistVersionInfo();
		registVersionInfo.setModule("combine");
		registVersionInfo.setVerSion(FYCombine.VERSION);
		registVersionInfo.setLanguage("Android(Java)");
		FYDebugger.getInstance().registVersion(registVersionInfo);

		// The error-code config is loaded before the channel init is posted, so it is in place
		// when channel callbacks start arriving.
		ErrCodeMapper.getInstance().loadErrCodeConfig();
		// Channel and ad SDK init run on the UI thread. The channel's result later arrives at
		// mContainerCallback.initCallback, which waits for the update config before notifying the
		// game.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doInit(initInfo);
				}
				if (mADContainer != null) {
					mADContainer.doInit();
				}
			}
		});
	}

	/**
	 * 登录
	 */
	public void doLogin() {
		// Logged as successful before the login itself runs; the actual result comes later through
		// loginCallback.
		sendDebugger("doLogin", "", "", "success", "成功");
		logDebugger("doLogin", "", "", "成功");
		LogService.init().eventId("10001").chain("login").desc("调用-doLogin").report();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// In single mode the channel is skipped entirely: a locally persisted UUID becomes
				// the login result with status 0 and a uuid data value, sent straight to the game
				// without the server user-detail request or ad tracking.
				if ("single".equals(FYCombineConfigManager.getInstance().getCombineExtra("type"))) {
					String uuid = singleLogin();
					FYCombineResponse loginResponse = createResponse(0, "");
					loginResponse.setDataValue("uuid", uuid);
					if (mListener != null) {
						mListener.loginCallback(loginResponse);
					}
				} else {
					// In channel mode the container's result returns through
					// mContainerCallback.loginCallback.
					LogService.init().eventId("10003").chain("login").desc("第三方登录业务-调用第三方登录").report();
					if (mContainer != null) {
						mContainer.doLogin();
					}
				}
			}
		});
	}

	/**
	 * 登出
	 */
	public void doLogout() {
		// Only the channel handles logout; its result comes back through logoutCallback.
		LogService.init().eventId("10001").desc("调用-doLogout").report();
		sendDebugger("doLogout", "", "", "success", "成功");
		logDebugger("doLogout", "", "", "成功");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doLogout();
				}
			}
		});
	}

	/**
	 * 暂停
	 */
	public void doPause() {
		// Not recorded in LogService, unlike login and logout; the result returns through
		// pauseCallback as pausePageCallback.
		sendDebugger("doPause", "", "", "success", "成功");
		logDebugger("doPause", "", "", "成功");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doPause();
				}
			}
		});
	}

	/**
	 * 支付
	 *
	 * @param payInfo
	 */
	public void doPay(final FYCombinePayInfo payInfo) {

		// Checks the fields in a fixed order and stops at the first failure with status 7001, then
		// checks login state with 11001. For example, a payInfo with an empty playerName and an
		// empty goodsId reports only the PlayerName message.
		if (payInfo == null) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,payInfo不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "payInfo 不能为空");
			sendDebugger("doPay", "", errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", errorResponse.toJSON(), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getPlayerId())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("params", payInfo.getParams()).addExtra("message", "支付失败,PlayerId不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "PlayerId 不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getPlayerName())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("params", payInfo.getParams()).addExtra("message", "支付失败,PlayerName不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "PlayerName不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getPlayerLevel())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("params", payInfo.getParams()).addExtra("message", "支付失败,PlayerLevel不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "PlayerLevel不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getServerId())) {
			FYCombineResponse errorResponse = createResponse(7001, "ServerId不能为空");
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("params", payInfo.getParams()).report();
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getGoodsId())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").addExtra("message", "支付失败,goodsId不能为空").level("error").addExtra("params", payInfo.getParams()).report();
			FYCombineResponse errorResponse = createResponse(7001, "goodsId不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getGoodsName())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,goodsName不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "goodsName不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getPayAmount())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,payAmount不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "payAmount不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getGameOrderId())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,gameOrderId不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "gameOrderId不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		// vipLevel and paySignType are required here, even though they are not part of the
		// ad-tracking pay report.
		if (FYStringUtils.isEmpty(payInfo.getVipLevel())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,vipLevel不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "vipLevel不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		if (FYStringUtils.isEmpty(payInfo.getPaySignType())) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,paySigntype不能为空").report();
			FYCombineResponse errorResponse = createResponse(7001, "paySigntype不能为空");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}

		// The login check comes after every field check, so a logged-out user with a bad field
		// sees the field error first.
		if (!FYCombineUser.getInstance().isLogin()) {
			LogService.init().eventId("10001").desc("调用-doPay").chain("pay").level("error").addExtra("message", "支付失败,用户未登录").report();
			FYCombineResponse errorResponse = createResponse(11001, "未登录");
			sendDebugger("doPay", payInfo.getParams(), errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), errorResponse.getExtraMessage(), "失败");
			if (mListener != null) {
				mListener.payCallback(errorResponse);
			}
			return;
		}
		// Stored before the order request, so payCallback's ad-tracking report reads this payInfo
		// once the channel reports a payment.
		mPayInfo = payInfo;
		mPlayerId = payInfo.getPlayerId();
		LogService.init().eventId("10001").desc("调用-doPay").chain("pay").addJsonExtra("params", payInfo.getParams()).report();
		sendDebugger("doPay", payInfo.getParams(), "", "success", "成功");
		logDebugger("doPay", FYStringUtils.clearNull(payInfo.getParams()), "", "成功");
		// 先调用组合支付接口，再调用三方支付接口
		final PayOrderService payOrderService = new PayOrderService();
		// Order flow: the server order is created first, then payInfo and the server order are
		// handed to the channel; the channel's outcome returns through payCallback.
		final String url = payOrderService.getCreateOrderUrl();
		// The container contributes an extra params string for this payInfo, which is built into
		// the signed order request.
		final Map params = payOrderService.buildPayParams(payInfo, mContainer.getPaySpecialParams(payInfo));
		final long startTime = System.currentTimeMillis();
		mVolley.request(url, params, new FYVolley.FYVolleyResponse() {
			@Override
			public void onResponse(boolean success, String response, Map netCode) {
				final long endTime = System.currentTimeMillis();
				final String extraParams = FYURLUtils.mapToURLParam(params);

				// Network report event 2001 under the pay chain, with the same fields as the login
				// request report.
				LogService.init().eventId("2001")
						.desc(url)
						.chain("pay")
						.addExtra("params", extraParams)
						.addExtra("method", "POST")
						.addExtra("isSuccess", String.valueOf(success))
						.addExtra("startTime", String.valueOf(startTime))
						.addExtra("endTime", String.valueOf(endTime))
						.addExtra("duration", String.valueOf(endTime - startTime))
						.addNetCodeExtra(netCode)
						.addJsonExtra("response", response).netWorkReport();

				// Turns the HTTP outcome into a response whose status decides whether the channel
				// is invoked.
				FYCombineResponse orderResp = payOrderService.parseCreateOrderResponse(success, response);
				// Statuses 0, 9001 and 9002 all let the channel payment proceed. Any other status
				// goes straight to the game's payCallback with the parsed server response, and the
				// channel is never called.
				if (orderResp.getStatus() == 0 || orderResp.getStatus() == 9002 || orderResp.getStatus() == 9001) {
					// Updated only for the accepted statuses, so a failed order leaves the
					// previous order in place for ad tracking.
					mOrderInfo = orderResp;
					if (mContainer != null) {
						LogService.init().eventId("10001").desc("调用第三方支付接口").chain("pay").addExtra("payInfo", payInfo.getParams()).addExtra("orderInfo", orderResp.toJSON()).report();
						mContainer.doPay(payInfo, orderResp);
					}
				} else {
					sendDebugger("doPay", payInfo.getParams(), orderResp.getExtraMessage(), "false", "失败");
					logDebugger("doPay", orderResp.toJSON(), orderResp.getExtraMessage(), String.valueOf(orderResp.getMessage()));
					if (mListener != null) {
						LogService.init().eventId("10002").desc("回调-payCallback").chain("pay").addExtra("orderInfo", orderResp.toJSON()).report();
						mListener.payCallback(orderResp);
					}
				}
			}
		});
	}

	/**
	 * 设置页面
	 */
	public void doSetting(final boolean visible) {
		// The visible flag is passed through unchanged; the bridge sets it true only for the
		// string 1.
		sendDebugger("doSetting", "", "", "success", "成功");
		logDebugger("doSetting", "", "", "成功");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doSetting(visible);
				}
			}
		});
	}

	/**
	 * 切换账号
	 */
	public void doSwitchAccount() {
		// The channel performs the switch; any new login result arrives through loginCallback.
		LogService.init().eventId("10001").chain("login").desc("调用-doSwitchAccount").report();
		sendDebugger("doSwitchAccount", "", "", "success", "成功");
		logDebugger("doSwitchAccount", "", "", "成功");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doSwitchAccount();
				}
			}
		});
	}

	/**
	 * 用户中心
	 */
	public void doUserCenter(final FYCombineUserCenterInfo userCenterInfo) {
		// A null argument is only logged. The game gets no callback, and the error response is
		// used only for its message.
		if (userCenterInfo == null) {
			LogService.init().eventId("10001").desc("调用-doUserCenter").extra("userCenterInfo 不能为空").level("error").report();
			FYResponse errorResponse = createResponse(7001, "userCenterInfo 不能为空");
			sendDebugger("doUserCenter", "", errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doUserCenter", "", errorResponse.getExtraMessage(), "失败");
			return;
		}
		sendDebugger("doUserCenter", userCenterInfo.getParams(), "", "success", "成功");
		logDebugger("doUserCenter", userCenterInfo.getParams(), "", "成功");

		LogService.init().eventId("10001").desc("调用-doUserCenter").extra("打开用户中心").report();
		// The channel's user center is used when the usecenter extra is 1 or the passport code is
		// one of the three listed values; otherwise the built-in activity is started.
		final String useCenter = FYCombineConfigManager.getInstance().getCombineExtra("usecenter");
		final String passportCode = getPassportCode();
		if ("1".equals(useCenter) || "obdavex3".equals(passportCode) || "sandbox".equals(passportCode) || "feiyuoversea3".equals(passportCode)) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mContainer != null) {
						mContainer.doUserCenter(userCenterInfo);
					}
				}
			});
		}else {
			// This path does not hop to the UI thread, unlike the container path above.
			startUserCenterActivity();
		}
	}

	/**
	 * The activity is resolved by class name, so a build without it only prints the
	 * ClassNotFoundException and opens nothing.
	 */
	private void startUserCenterActivity() {
		try {
			Class activityClass = Class.forName("com.brivania.combine.activity.FYCombineUseCenterActivity");
			Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), activityClass);
			FYAPP.getInstance().getTopActivity().startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public void setDevURLMap(Map devURLMap) {
		// Stored locally and also passed to FYCombineURLManager and the container.
		this.devURLMap = devURLMap;
		FYCombineURLManager.getInstance().setDevURLMap(devURLMap);
		mContainer.setDevURLMap(devURLMap);
	}

	@Deprecated
	public boolean isDev() {
		return isDev;
	}

	@Deprecated
	public String getPlatformName() {
		// Returns the same passport_code value as getPassportCode.
		return FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
	}

	@Deprecated
	public void setDev(boolean dev) {
		// Stored locally and also passed to FYCombineURLManager and the container.
		this.isDev = dev;
		FYCombineURLManager.getInstance().setIsDev(dev);
		mContainer.setDev(dev);
	}

	/**
	 * 第三方收集信息
	 *
	 * @param infoMap
	 */
	public void doCollectInfo(final Map infoMap) {
		// A null map is only logged; the game receives no callback.
		if (infoMap == null) {
			LogService.init().eventId("10001").desc("调用-doCollectInfo").extra("infoMap 不能为空").level("error").report();
			FYResponse errorResponse = createResponse(7001, "infoMap 不能为空");
			sendDebugger("doCollectInfo", "", errorResponse.getExtraMessage(), "false", "失败");
			logDebugger("doCollectInfo", "", errorResponse.getExtraMessage(), "失败");
			return;
		}
		// JSON text is produced only for logging; the container receives the original map object.
		String jsonString = FYJSONUtils.mapToJSON(infoMap);
		LogService.init().eventId("10001").desc("调用-doCollectInfo").addJsonExtra("infoMap", jsonString).report();
		sendDebugger("doCollectInfo", jsonString, "", "success", "成功");
		logDebugger("doCollectInfo", jsonString, "", "成功");

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doCollectInfo(infoMap);
				}
			}
		});
	}

	/**
	 * 打点上报
	 */
	public void doDataPointReport(String method, Map params) {
		// An empty method or null params is ignored without logging.
		if (FYStringUtils.isEmpty(method)) {
			return;
		}
		if (params == null) {
			return;
		}
		// Missing keys become empty via clearNull, so only non-empty ids below update the report
		// service.
		String accountId = FYStringUtils.clearNull((String) params.get("account_id"));
		String openId = FYStringUtils.clearNull((String) params.get("open_id"));
		String playerId = FYStringUtils.clearNull((String) params.get("player_id"));
		String serverId = FYStringUtils.clearNull((String) params.get("server_id"));
		// The identity ids are refreshed before the method is examined, so every call with a
		// non-empty method updates them, even for methods other than cs_latency.
		if (!FYStringUtils.isEmpty(accountId)) {
			FYCPointReportService.getInstance().updateAccountId(accountId);
		}
		if (!FYStringUtils.isEmpty(openId)) {
			FYCPointReportService.getInstance().updateOpenId(openId);
		}
		if (!FYStringUtils.isEmpty(playerId)) {
			FYCPointReportService.getInstance().updatePlayerId(playerId);
		}
		if (!FYStringUtils.isEmpty(serverId)) {
			FYCPointReportService.getInstance().updateServerId(serverId);
		}
		// cs_latency is the only method that produces a tracked point event.
		if ("cs_latency".equals(method)) {
			// String.valueOf turns a missing key into the text null rather than an empty value,
			// and that text is what gets reported.
			String tag = String.valueOf(params.get("tag"));
			String startTime = String.valueOf(params.get("start_time"));
			String endTime = String.valueOf(params.get("end_time"));
			String result = String.valueOf(params.get("result"));
			FYCPointReportModel reportModel = new FYCPointReportModel();
			Map map = new HashMap();
			map.put("tag", tag);
			map.put("start_time", startTime);
			map.put("end_time", endTime);
			map.put("result", result);
			// The four fields become a JSON properties string on a module base event with id 1012,
			// tagged with this SDK's version.
			String properties = FYJSONUtils.mapToJSON(map);
			reportModel.setModule("base");
			reportModel.setModuleVersion(FYCombine.VERSION);
			reportModel.setEventId("1012");
			reportModel.setEventName("cs_latency");
			reportModel.setProperties(properties);
			FYCPointReport.getInstance().track(reportModel);
		}
	}

	/**
	 * 获取本地化商品信息
	 *
	 * @param list
	 */
	public void queryLocalProducts(final List<String> list) {
		// A null or empty list is rejected with logging only; no query callback reaches the game.
		if (list == null || list.size() == 0) {
			LogService.init().eventId("10001").desc("调用-queryLocalProducts").level("error").extra("商品信息查询失败,list为空").report();
			sendDebugger("queryLocalProducts", "", "list为空", "false", "失败");
			logDebugger("queryLocalProducts", "list为空", "", "失败");
			return;
		}
		// The list is serialized twice: as a JSON array for the debugger, and wrapped under
		// productList for LogService, so a and b log as {"productList":["a","b"]}.
		String jsonString = new JSONArray(list).toString();

		HashMap<String, Object> map = new HashMap<>();
		map.put("productList", list);
		JSONObject json = new JSONObject(map);

		sendDebugger("queryLocalProducts", jsonString, "", "success", "成功");
		logDebugger("queryLocalProducts", jsonString, "", "成功");
		LogService.init().eventId("10001").desc("调用-queryLocalProducts").addJsonExtra("params", json.toString()).report();

		// The result arrives asynchronously through queryLocalProductsCallback.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.queryLocalProducts(list);
				}
			}
		});
	}

	/**
	 * 游戏退出
	 */
	public void doExitGame() {
		sendDebugger("doExitGame", "", "", "success", "成功");
		logDebugger("doExitGame", "", "", "成功");
		// Logged with the description of a back-key exit; the channel's decision returns through
		// exitGameCallback.
		LogService.init().eventId("10001").desc("调用-doExitGame").extra("返回键退出").report();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.doExitGame();
				}
			}
		});
	}

	/**
	 * 渠道扩展接口
	 *
	 * @param method
	 * @param params
	 */
	public void doExtend(String method, Map params) {
		// getDeclaredMethod only sees methods declared by that exact class, so a doExtend
		// inherited from a superclass makes this return without delegating.
		if (!checkMethodExists("com.brivania.combine.third.FYCombineContainer", "doExtend", new Class[]{String.class, Map.class})) {
			FYLog.d("com.brivania.combine.third.FYCombineContainer.doExtend方法不存在");
			return;
		}
		if (mContainer != null) {
			mContainer.doExtend(method, params);
		}
	}

	/**
	 * 生命周期函数-onCreate
	 */
	public void onCreate() {
		// The lifecycle forwarders call the channel first and then the ad SDK, then log and record
		// the function name in FYCLifecycle.
		if (mContainer != null) {
			mContainer.onCreate();
		}
		if (mADContainer != null) {
			mADContainer.onCreate();
		}
		logDebugger("onCreate", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onCreate");
	}

	/**
	 * 生命周期函数-onNewIntent
	 *
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
	}

	/**
	 * 生命周期函数-onActivityResult
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mContainer != null) {
			mContainer.onActivityResult(requestCode, resultCode, data);
		}
		if (mADContainer != null) {
			mADContainer.onActivityResult(requestCode, resultCode, data);
		}
		logDebugger("onActivityResult", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onActivityResult");
	}

	/**
	 * 生命周期函数-onStart
	 */
	public void onStart() {
		if (mContainer != null) {
			mContainer.onStart();
		}
		if (mADContainer != null) {
			mADContainer.onStart();
		}
		logDebugger("onStart", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onStart");
		// Only onStart and onStop change the background flag: onStart clears it and onStop sets
		// it.
		FYCLifecycle.getInstance().setIsBackground(false);
	}

	/**
	 * 生命周期函数-onStop
	 */
	public void onStop() {
		if (mContainer != null) {
			mContainer.onStop();
		}
		if (mADContainer != null) {
			mADContainer.onStop();
		}
		logDebugger("onStop", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onStop");
		// Marks the app as in the background for code that reads FYCLifecycle.
		FYCLifecycle.getInstance().setIsBackground(true);
	}

	/**
	 * 生命周期函数-onResume
	 */
	public void onResumed() {
		if (mContainer != null) {
			mContainer.onResumed();
		}
		if (mADContainer != null) {
			mADContainer.onResumed();
		}
		logDebugger("onResumed", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onResumed");
	}

	/**
	 * 生命周期函数-onRestart
	 */
	public void onRestart() {
		if (mContainer != null) {
			mContainer.onRestart();
		}
		if (mADContainer != null) {
			mADContainer.onRestart();
		}
		logDebugger("onRestart", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onRestart");
	}

	/**
	 * 生命周期函数-onPaused
	 */
	public void onPaused() {
		if (mContainer != null) {
			mContainer.onPaused();
		}
		if (mADContainer != null) {
			mADContainer.onPaused();
		}
		logDebugger("onPaused", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onPaused");
	}

	/**
	 * 生命周期函数-onDestroy
	 */
	public void onDestroy() {
		if (mContainer != null) {
			mContainer.onDestroy();
		}
		if (mADContainer != null) {
			mADContainer.onDestroy();
		}
		logDebugger("onDestroy", "", "", "成功");
		FYCLifecycle.getInstance().setFunName("onDestroy");
	}

	/**
	 * 生命周期函数-onRequestPermissionsResult
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarded like the other lifecycle calls but not recorded as a function name in
		// FYCLifecycle.
		if (mContainer != null) {
			mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (mADContainer != null) {
			mADContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		logDebugger("onRequestPermissionsResult", "", "", "成功");
	}

	/**
	 * 生命周期函数-onApplicationAttachBaseContext
	 */
	public void doApplicationAttachBaseContext(Context context) {
		// Application-level hooks are forwarded without any debugger logging.
		if (mContainer != null) {
			mContainer.doApplicationAttachBaseContext(context);
		}
		if (mADContainer != null) {
			mADContainer.doApplicationAttachBaseContext(context);
		}
	}

	/**
	 * 生命周期函数-onApplicationOnCreate
	 */
	public void doApplicationOnCreate() {
		if (mContainer != null) {
			mContainer.doApplicationOnCreate();
		}
		if (mADContainer != null) {
			mADContainer.doApplicationOnCreate();
		}
	}

	/**
	 * 游戏客户端广告监测上报
	 * @param event
	 * @param params
	 */
	public void doADTrackingReport(String event, Map params) {
		// An empty event is only logged. A null params becomes an empty map, which is left out of
		// the logged JSON but still passed on; for example, event buy with null params logs
		// {"event":"buy"} and calls the ad SDK with buy and an empty map.
		if (FYStringUtils.isEmpty(event)) {
			sendDebugger("doADTrackingReport", "", "event不能为空", "false", "失败");
			logDebugger("doADTrackingReport", "", "event不能为空", "失败");
		} else {
			Map map = new HashMap();
			map.put("event", event);
			if (params == null) {
				params = new HashMap();
			}
			if (!params.isEmpty()) {
				map.put("params", params);
			}
			String jsonString = FYJSONUtils.mapToJSON(map);
			sendDebugger("doADTrackingReport", jsonString, "", "success", "成功");
			logDebugger("doADTrackingReport", jsonString, "", "成功");

			if (mADContainer != null) {
				mADContainer.doADTrackingReport(event, params);
			}
		}
	}

	public String getAppId() {
		// Read from the core config fields; singleLogin also uses the app id to build its storage
		// key.
		return FYCoreConfigManager.getInstance().FY_GAME_APPID;
	}

	public String getChannelId() {
		return FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
	}

	public String getDeviceId() {
		return FYDeviceInfo.getDeviceUUID();
	}

	public String getPassportCode() {
		// The passport code also selects the user center route in doUserCenter and forms part of
		// the single-login storage key.
		return FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
	}

	public String getPaymentCode() {
		return FYCombineConfigManager.getInstance().getCombineExtra("payment_code");
	}

	public String getChannelTemplateId() {
		return FYCombineConfigManager.getInstance().getCombineExtra("channel_template_id");
	}

	public String getChannelTemplateCode() {
		return FYCombineConfigManager.getInstance().getCombineExtra("channel_template_code");
	}

	public String getADTrackingData() {
		// With no ad SDK loaded the result is an empty string rather than null, which the bridge
		// returns as is.
		if (mADContainer != null) {
			return mADContainer.getADTrackingData();
		}
		return "";
	}

	/**
	 * Returns a persisted id built from the key fy_<appId>_<passportCode>; for example, app id 100
	 * and passport code p give the key fy_100_p and the file fy_100_p.txt. The file is read first,
	 * then storage under the same key, and only when both are empty is a random UUID created and
	 * written to both.
	 */
	final String singleLogin() {
		String passportCode = FYCombineConfigManager.getInstance().getCombineExtra("passport_code");
		String deviceId = "fy_" + FYCoreConfigManager.getInstance().FY_GAME_APPID + "_" + passportCode;
		String sfKey = deviceId + ".txt";

		String sfValue = null;
		if (FYFileUtil.isExist(sfKey, getActivity())) {
			sfValue = FYFileUtil.read(sfKey, getActivity());
		}

		FYStorageUtils storageUtils = new FYStorageUtils();
		if (FYStringUtils.isEmpty(sfValue)) {
			sfValue = storageUtils.getString(deviceId);
		}

		if (FYStringUtils.isEmpty(sfValue)) {
			// The new value is written to both places, so a later call finds it even if one of the
			// two stores is cleared.
			sfValue = FYStringUtils.getRandomUUID();
			FYFileUtil.writeExteralFile(sfKey, sfValue);
			storageUtils.setString(deviceId, sfValue);
		}
		return sfValue;
	}

	/*****************************************************************************************************
	 * unity3d 调用
	 *****************************************************************************************************/

	public String bridgeCallFunc(String funcName, String infoJson) {
		if (FYStringUtils.isEmpty(funcName)) {
			logDebuggerUnity("bridgeCallFunc", "funcName 不能为空", "");
			return "";
		}

		// Init is refused here and only logged; it needs bridgeDoInit because that is where the
		// bridge callback is supplied.
		if ("doInit".equals(funcName)) {
			logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit", "");
		} else if ("doLogin".equals(funcName)) {
			FYCombine.getInstance().doLogin();
		} else if ("doLogout".equals(funcName)) {
			FYCombine.getInstance().doLogout();
		} else if ("doSwitchAccount".equals(funcName)) {
			FYCombine.getInstance().doSwitchAccount();
		} else if ("doPay".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}

			// Both the role/product/amount keys and the player/goods/payAmount keys are copied,
			// but doPay validates the player, goods and payAmount fields plus vipLevel and
			// paySignType. Missing keys become empty strings through optString.
			FYCombinePayInfo payInfo = new FYCombinePayInfo();
			payInfo.setRoleId(infoObj.optString("roleId", ""));
			payInfo.setRoleName(infoObj.optString("roleName", ""));
			payInfo.setRoleLevel(infoObj.optString("roleLevel", ""));
			payInfo.setServerId(infoObj.optString("serverId", ""));
			payInfo.setServerName(infoObj.optString("serverName", ""));
			payInfo.setProductId(infoObj.optString("productId", ""));
			payInfo.setProductName(infoObj.optString("productName", ""));
			payInfo.setAmount(infoObj.optString("amount", ""));
			payInfo.setOrderId(infoObj.optString("orderId", ""));
			payInfo.setNotifyURL(infoObj.optString("notifyURL", ""));
			payInfo.setVipLevel(infoObj.optString("vipLevel", ""));
			payInfo.setCoinType(infoObj.optString("coinType", ""));
			payInfo.setExtra(infoObj.optString("extra", ""));
			payInfo.setPlayerId(infoObj.optString("playerId", ""));
			payInfo.setPlayerName(infoObj.optString("playerName", ""));
			payInfo.setPlayerLevel(infoObj.optString("playerLevel", ""));
			payInfo.setServerId(infoObj.optString("serverId", ""));
			payInfo.setGoodsId(infoObj.optString("goodsId", ""));
			payInfo.setGoodsName(infoObj.optString("goodsName", ""));
			payInfo.setPayAmount(infoObj.optString("payAmount", ""));
			payInfo.setGameOrderId(infoObj.optString("gameOrderId", ""));
			payInfo.setVipLevel(infoObj.optString("vipLevel", ""));
			payInfo.setNotifyExt(infoObj.optString("notifyExt", ""));
			payInfo.setPaySignType(infoObj.optString("paySignType", ""));

			FYCombine.getInstance().doPay(payInfo);
		} else if ("doPause".equals(funcName)) {
			FYCombine.getInstance().doPause();
		} else if ("doSetting".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}

			// Only the string 1 means visible; any other value, including a missing key, hides the
			// page.
			String visible = infoObj.optString("visible", "");
			FYCombine.getInstance().doSetting("1".equals(visible));
		} else if ("doUserCenter".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}

			FYCombineUserCenterInfo userCenterInfo = new FYCombineUserCenterInfo();
			userCenterInfo.setRoleId(infoObj.optString("roleId", ""));
			userCenterInfo.setRoleName(infoObj.optString("roleName", ""));
			userCenterInfo.setRoleLevel(infoObj.optString("roleLevel", ""));
			userCenterInfo.setPlayerId(infoObj.optString("PlayerId", ""));
			userCenterInfo.setPlayerName(infoObj.optString("playerName", ""));
			userCenterInfo.setVipLevel(infoObj.optString("vipLevel", ""));
			userCenterInfo.setServerId(infoObj.optString("serverId", ""));
			userCenterInfo.setServerName(infoObj.optString("serverName", ""));
			userCenterInfo.setVipLevel(infoObj.optString("vipLevel", ""));
			FYCombine.getInstance().doUserCenter(userCenterInfo);
		} else if ("doCollectInfo".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}
			// The whole infoJson object becomes the map, not a nested field.
			Map infoMap = FYJSONUtils.jsonToMap(infoJson);
			FYCombine.getInstance().doCollectInfo(infoMap);
		} else if ("doDataPointReport".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}
			// fy_method picks the method, while the full object, fy_method included, becomes
			// params; for example, cs_latency with tag and time keys reaches doDataPointReport's
			// latency branch.
			String method = infoObj.optString("fy_method");
			Map params = FYJSONUtils.jsonToMap(infoJson);
			FYCombine.getInstance().doDataPointReport(method, params);
		} else if ("doExtend".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}
			String method = infoObj.optString("fy_method");
			Map params = FYJSONUtils.jsonToMap(infoJson);
			FYCombine.getInstance().doExtend(method, params);
		} else if ("doExitGame".equals(funcName)) {
			FYCombine.getInstance().doExitGame();
		} else if ("getDeviceId".equals(funcName)) {
			return FYCombine.getInstance().getDeviceId();
		} else if ("getChannelId".equals(funcName)) {
			return FYCombine.getInstance().getChannelId();
		} else if ("getPlatformName".equals(funcName)) {
			return FYCombine.getInstance().getPlatformName();
		} else if ("getAppId".equals(funcName)) {
			return FYCombine.getInstance().getAppId();
		} else if ("getPassportCode".equals(funcName)) {
			return FYCombine.getInstance().getPassportCode();
		} else if ("getPaymentCode".equals(funcName)) {
			return FYCombine.getInstance().getPaymentCode();
		} else if ("queryLocalProducts".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}
			// products is a comma-separated string, so a,b becomes the list a and b. A missing key
			// yields an empty string, which splits into a one-element list holding an empty string
			// and so passes queryLocalProducts' empty-list check.
			String productsStr = infoObj.optString("products");
			List<String> productList = Arrays.asList(productsStr.split(","));
			FYCombine.getInstance().queryLocalProducts(productList);
		} else if ("registVersion".equals(funcName)) {
			// Parsed directly rather than through getBridgeInfo; a missing module defaults to
			// combine.
			if (FYStringUtils.isEmpty(infoJson)) {
				logDebuggerUnity("registVersion", "infoJson 不能为空", "");
				return "";
			}

			JSONObject infoObj = FYJSONUtils.jsonToJSONObject(infoJson);
			if (infoObj == null) {
				logDebuggerUnity("registVersion", "infoJson 格式错误", "");
				return "";
			}

			String module = infoObj.optString("module");
			if (FYStringUtils.isEmpty(module)) {
				module = "combine";
			}
			String version = infoObj.optString("version");
			String language = infoObj.optString("language");

			FYDRegistVersionInfo registVersionInfo = new FYDRegistVersionInfo();
			registVersionInfo.setModule(module);
			registVersionInfo.setVerSion(version);
			registVersionInfo.setLanguage(language);
			FYDebugger.getInstance().registVersion(registVersionInfo);
		} else if ("doADTrackingReport".equals(funcName)) {
			JSONObject infoObj = getBridgeInfo(funcName, infoJson);
			if (infoObj == null) {
				return "";
			}
			String event = infoObj.optString("event");
			// The params value is read as text and parsed into a map, so nested objects must
			// appear under params rather than at the top level.
			Map params = FYJSONUtils.jsonToMap(infoObj.optString("params"));
			FYCombine.getInstance().doADTrackingReport(event, params);
		} else if ("getADTrackingData".equals(funcName)) {
			return FYCombine.getInstance().getADTrackingData();
		} else if ("getChannelTemplateId".equals(funcName)) {
			return FYCombine.getInstance().getChannelTemplateId();
		} else if ("getChannelTemplateCode".equals(funcName)) {
			return FYCombine.getInstance().getChannelTemplateCode();
		} else {
			logDebuggerUnity("bridgeCallFunc", "func not exist:" + funcName, "");
		}
		return "";
	}

	/**
	 * Only gameVersion is read from infoJson. The adapter turns each FYCombineCallback method into
	 * bridgeCallback.callback with a name matching those sent to the debugger; for example,
	 * pausePageCallback becomes FYCombinePausePageCallback with the response JSON. It returns an
	 * empty string whether or not init proceeds.
	 */
	public String bridgeDoInit(String infoJson, final FYCombineBridgeCallback bridgeCallback) {
		if (bridgeCallback == null) {
			logDebuggerUnity("bridgeDoInit", "bridgeCallback 不能为空", "");
			return "";
		}
		if (FYStringUtils.isEmpty(infoJson)) {
			logDebuggerUnity("bridgeDoInit", "infoJson 不能为空", "");
			return "";
		}

		JSONObject infoObj = FYJSONUtils.jsonToJSONObject(infoJson);

		if (infoObj == null) {
			logDebuggerUnity("bridgeDoInit", "infoJson 格式错误", "");
			return "";
		}

		final FYCombineInitInfo initInfo = new FYCombineInitInfo();

		initInfo.setGameVersion(infoObj.optString("gameVersion", ""));

		// This adapter becomes mListener, so every later container callback reaches the bridge as
		// a name plus JSON text.
		getInstance().doInit(initInfo, new FYCombineCallback() {

			@Override
			public void bindCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineBindCallback", response.toJSON());
			}

			@Override
			public void exitGameCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineExitGameCallback", response.toJSON());
			}

			@Override
			public void initCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineInitCallback", response.toJSON());
			}

			@Override
			public void loginCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineLoginCallback", response.toJSON());
			}

			@Override
			public void logoutCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineLogoutCallback", response.toJSON());
			}

			@Override
			public void pausePageCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombinePausePageCallback", response.toJSON());
			}

			@Override
			public void payCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombinePayCallback", response.toJSON());
			}

			@Override
			public void queryLocalProductsCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineQueryLocalProductsCallback", response.toJSON());
			}

			@Override
			public void realNameCallback(FYCombineResponse response) {
				bridgeCallback.callback("FYCombineRealNameCallback", response.toJSON());
			}
		});
		return "";
	}

	/**
	 * Returns null for empty or unparseable input after logging through logDebugger, which callers
	 * treat as a signal to return an empty string.
	 */
	private JSONObject getBridgeInfo(String funcName, String infoJson) {
		if (FYStringUtils.isEmpty(infoJson)) {
			logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 不能为空", "", "false");
			return null;
		}
		JSONObject infoObj = FYJSONUtils.jsonToJSONObject(infoJson);
		if (infoObj == null) {
			logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>infoJson 格式错误", "", "false");
			return null;
		}
		return infoObj;
	}

	/**
	 * Writes only to FYLog and never to the debugger; null or empty arguments are normalized to
	 * empty strings first.
	 */
	private void logDebuggerUnity(String method, String message, String extra) {
		if (FYStringUtils.isEmpty(method)) {
			method = "";
		}
		if (FYStringUtils.isEmpty(message)) {
			message = "";
		}
		if (FYStringUtils.isEmpty(extra)) {
			extra = "";
		}
		FYLog.d("#SDK:" + FYCombine.NAME + ">>combine >>method:" + method + ">>message:" + message + "extra:" + "");
	}

	/*****************************************************************************************************
	 * ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ unity3d 调用 ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	 *****************************************************************************************************/

	final FYCombineResponse createResponse(int status, String extraMessage) {
		FYCombineResponse response = new FYCombineResponse();
		response.setStatus(status);
		response.setExtraMessage(FYStringUtils.clearNull(extraMessage));
		response.setMessage(FYStringUtils.clearNull(extraMessage));
		return response;
	}

	/**
	 * Besides sending the call record, each call also re-reports and logs this SDK's version
	 * computed from mModules.
	 */
	final void sendDebugger(String method, String params, String result, String status, String message) {
		FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();
		debuggerInfo.setSdk("combine");
		debuggerInfo.setModule("combine");
		debuggerInfo.setMethod(method);
		debuggerInfo.setParams(params);
		debuggerInfo.setUrl("");
		debuggerInfo.setMessage(result);
		debuggerInfo.setStatusText(message);
		debuggerInfo.setStatus(status);
		mDebugger.send(debuggerInfo);

		String combineVersion = mDebugger.getSDKVersion(NAME, mModules);
		mDebugger.reportSDKVersion(NAME, combineVersion);
		mDebugger.logSDKVersion(NAME, combineVersion);
	}

	private void sendVersionDebugger(String module, String version) {
		FYDebugerVersionInfo debuggerInfo = new FYDebugerVersionInfo();
		debuggerInfo.setModule(module);
		debuggerInfo.setVerSion(version);
		mDebugger.sendVersion(debuggerInfo);
	}

	private void payLogTraceReport(FYPayLogTraceInfo traceInfo) {
		if (traceInfo != null) {
			FYPayLogTrace.getInstance().report(traceInfo);
		}
	}

	/**
	 * Stored in the debugger log with the current date and mirrored to FYLog. Here status carries
	 * display text, whereas sendDebugger uses a success or false flag.
	 */
	final void logDebugger(String method, String params, String message, String status) {
		FYDebuggerLogInfo debuggerLogInfo = new FYDebuggerLogInfo();
		debuggerLogInfo.setSdk(NAME);
		debuggerLogInfo.setModule("combine");
		debuggerLogInfo.setMethod(method);
		debuggerLogInfo.setMessage(message);
		debuggerLogInfo.setStatus(status);
		debuggerLogInfo.setParams(params);
		debuggerLogInfo.setTime(FYTimeUtils.getDate());
		mDebugger.log(debuggerLogInfo);
		FYLog.d("SDK:" + FYCombine.NAME + ">>combine >>method:" + method + ">>message:" + message);
	}

	/**
	 * Describes the public methods and callbacks to the debugger once, from the constructor, using
	 * the same method names that the logging calls pass.
	 */
	private void registerDebugerModule() {
		FYDRegistModuleInfo combineInfo = new FYDRegistModuleInfo();
		combineInfo.setModule("combine");
		combineInfo.setVersion(VERSION);
		combineInfo.setModuleName("聚合渠道SDK");
		ArrayList<FYDMethodInfo> methodInfoList = new ArrayList<>();
		FYDMethodInfo methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doInit");
		methodInfo.setMethodName("初始化");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doLogin");
		methodInfo.setMethodName("登录");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doLogout");
		methodInfo.setMethodName("登出");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doSwitchAccount");
		methodInfo.setMethodName("切换账号");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doPay");
		methodInfo.setMethodName("支付");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doUserCenter");
		methodInfo.setMethodName("用户中心");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doCollectInfo");
		methodInfo.setMethodName("第三方收集信息");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doExitGame");
		methodInfo.setMethodName("退出游戏");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("doADTrackingReport");
		methodInfo.setMethodName("广告监测上报");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onCreate");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onActivityResult");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onStart");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onStop");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onNewIntent");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onResume");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onRestart");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onPaused");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("onRequestPermissionsResult");
		methodInfo.setMethodName("生命周期");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("queryLocalProducts");
		methodInfo.setMethodName("获取本地化商品信息");
		methodInfoList.add(methodInfo);

		combineInfo.setMethods(methodInfoList);

		methodInfoList = new ArrayList<>();
		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineInitCallback");
		methodInfo.setMethodName("初始化回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineLoginCallback");
		methodInfo.setMethodName("登录回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombinePayCallback");
		methodInfo.setMethodName("支付回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineLogoutCallback");
		methodInfo.setMethodName("登出回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineRealNameCallback");
		methodInfo.setMethodName("实名认证回调");
		methodInfoList.add(methodInfo);
		combineInfo.setCallbackMethods(methodInfoList);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineExitGameCallback");
		methodInfo.setMethodName("退出游戏回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineQueryLocalProductsCallback");
		methodInfo.setMethodName("获取本地化商品信息回调");
		methodInfoList.add(methodInfo);

		methodInfo = new FYDMethodInfo();
		methodInfo.setMethod("FYCombineBindCallback");
		methodInfo.setMethodName("绑定回调");
		methodInfoList.add(methodInfo);

		combineInfo.setCallbackMethods(methodInfoList);
		// Registration happens after both lists are filled, so the module is sent with its full
		// method and callback lists.
		mDebugger.registModule(combineInfo);
	}

	/**
	 * Returns true only when the class loads and declares the method with exactly these parameter
	 * types; any failure prints the exception and returns false.
	 */
	private boolean checkMethodExists(String classPath, String methodName, Class[] classes) {
		try {
			Class clazz = Class.forName(classPath);
			clazz.getDeclaredMethod(methodName, classes);
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Used by initUpdateService to fetch the update config that gates the init callback.
	 */
	CombineUpdateService updateService;


	/**
	 * Recreates the service if it is null. The game's initCallback is delivered only from inside
	 * updateCallback, so init completes only when this request reports back.
	 */
	void initUpdateService(CombineUpdateService.UpdateCallback updateCallback) {
		LogService.init().eventId("10005").desc("更新业务-开始更新调用").report();
		if (updateService == null) {
			updateService = new CombineUpdateService();
		}
		updateService.requestUpdateConfig(updateCallback);
	}


	/**
	 * Implemented by the game, or by the bridge adapter in bridgeDoInit. It receives results after
	 * mContainerCallback has post-processed them, and receives validation errors directly from the
	 * public methods.
	 */
	public interface FYCombineCallback {
		void initCallback(FYCombineResponse response);

		void loginCallback(FYCombineResponse response);

		void logoutCallback(FYCombineResponse response);

		void payCallback(FYCombineResponse response);

		void realNameCallback(FYCombineResponse response);

		void bindCallback(FYCombineResponse response);

		void exitGameCallback(FYCombineResponse response);

		void pausePageCallback(FYCombineResponse response);

		void queryLocalProductsCallback(FYCombineResponse response);
	}

	/**
	 * 聚合支持的扩展接口
	 */
	public interface FYCombineContainerProtocol {

		/**
		 * 设置开发模式
		 *
		 * @param isDev
		 */
		void setDev(boolean isDev);

		/**
		 * 设置开发环境地址
		 *
		 * @param devURLMap
		 */
		void setDevURLMap(Map devURLMap);

		/**
		 * 设置 Container 回调，该回调不会直接返回给游戏方，需要聚合处理
		 *
		 * @param containerCallback
		 */
		void setCallback(FYCombineContainerCallback containerCallback);

		/**
		 * 初始化渠道 SDK
		 * @param initInfo
		 */
		void doInit(FYCombineInitInfo initInfo);

		/**
		 * 登入渠道 SDK
		 */
		void doLogin();

		/**
		 * 处理第三方登录返回结果
		 * 返回 null 时使用聚合原登录结果回调
		 */
		FYCombineResponse handleLoginResponse(FYCombineResponse loginResp);

		/**
		 * 主动检查渠道登录回调状态
		 */
		void checkLoginCallback(FYCombineResponse loginResp);

		/**
		 * 登出渠道 SDK
		 */
		void doLogout();

		/**
		 * 暂停
		 */
		void doPause();

		/**
		 * 调用渠道的支付接口
		 * @param combinePayInfo
		 * @param combineOrderInfo
		 */
		void doPay(FYCombinePayInfo combinePayInfo, FYCombineResponse combineOrderInfo);

		/**
		 * 退出游戏
		 */
		void doExitGame();

		/**
		 * 调起渠道的设置页
		 * @param boo
		 */
		void doSetting(boolean boo);

		/**
		 * 渠道切换账号接口
		 */
		void doSwitchAccount();

		/**
		 * 调起渠道的用户中心接口
		 * @param userCenterInfo
		 */
		void doUserCenter(FYCombineUserCenterInfo userCenterInfo);

		/**
		 * Receives, on the UI thread, the same map that was passed to doCollectInfo.
		 */
		void doCollectInfo(Map infoMap);

		/**
		 * 本地化商品信息查询接口
		 * 接口查询结果将通过容器回调
		 * @param productList
		 */
		void queryLocalProducts(List<String> productList);

		/**
		 * Called only when the concrete container class declares this method itself, as checked by
		 * checkMethodExists.
		 */
		void doExtend(String method, Map params);

		// 以下接口属于 android 生命周期

		void onCreate();

		/**
		 * FYCombine calls each lifecycle method on the container before its ad-tracking
		 * counterpart.
		 */
		void onStart();

		void onStop();

		void onResumed();

		void onRestart();

		void onPaused();

		void onActivityResult(int requestCode, int resultCode, Intent data);

		void onDestroy();

		void onNewIntent(Intent intent);

		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

		/**
		 * Called from the application-level hooks, which do no debugger logging.
		 */
		void doApplicationAttachBaseContext(Context context);

		void doApplicationOnCreate();

		/**
		 * 登录时额外的特殊参数
		 */
		String getLoginSpecialParams();

		/**
		 * 支付时额外的特殊参数
		 */
		String getPaySpecialParams(FYCombinePayInfo combinePayInfo);
	}


	/**
	 * 聚合 SDK容器中渠道主动回调的结果处理
	 */
	public interface FYCombineContainerCallback {


		/**
		 * 初始化回调
		 * @param response
		 */
		void initCallback(FYCombineResponse response);

		/**
		 * 登入回调
		 * 登入成功后由聚合请求用户信息再回调游戏
		 * @param response
		 */
		void loginCallback(FYCombineResponse response);

		/**
		 * 登出容器回调
		 * @param response
		 */
		void logoutCallback(FYCombineResponse response);

		/**
		 * 支付回调
		 * @param payResponse
		 */
		void payCallback(FYCombineResponse payResponse);

		/**
		 * 渠道实名认证结果回调
		 * @param response
		 */
		void realNameCallback(FYCombineResponse response);

		/**
		 * 渠道绑定回调
		 * @param response
		 */
		void bindCallback(FYCombineResponse response);

		/**
		 * 退出游戏回调
		 * @param response
		 */
		void exitGameCallback(FYCombineResponse response);

		/**
		 * 暂停页面回调
		 * @param response
		 */
		void pauseCallback(FYCombineResponse response);

		/**
		 * 本地化商品信息查询回调
		 * @param response
		 */
		void queryLocalProductsCallback(FYCombineResponse response);
	}


	/**
	 * 托管聚合渠道存在广告监测平台时需要实现此接口
	 */
	public interface FYCombineADTrackingProtocol {

		// 初始化广告监测平台接口
		void doInit();

		// 广告监测平台注册接口
		void doRegist(Map params);

		// 广告监测平台登录接口
		void doLogin(Map params);

		// 广告监测平台支付接口
		void doPay(Map params);

		// 广告监测平台事件上报接口
		void doADTrackingReport(String event, Map params);

		// 获取广告监测id参数
		String getADTrackingData();

		// 生命周期函数
		void onCreate();

		// 生命周期函数
		void onStart();

		// 生命周期函数
		void onStop();

		// 生命周期函数
		void onResumed();

		// 生命周期函数
		void onRestart();

		// 生命周期函数
		void onPaused();

		// 生命周期函数
		void onActivityResult(int requestCode, int resultCode, Intent data);

		// 生命周期函数
		void onDestroy();

		// 生命周期函数
		void onNewIntent(Intent intent);

		// 生命周期函数
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

		// 生命周期函数
		void doApplicationAttachBaseContext(Context context);

		// 生命周期函数
		void doApplicationOnCreate();
	}

	/**
	 * unity3d 桥接回调
	 */
	public interface FYCombineBridgeCallback {

		/**
		 * 桥接回调
		 *
		 * @param funcName
		 * @param result
		 */
		void callback(String funcName, String result);
	}
}
