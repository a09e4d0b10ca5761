/*
 * Fetches the SDK init switch configuration, stores it in the shared core data, then calls a
 * completion callback on the main thread. start decides whether a request is needed. If the
 * network is down, it registers this singleton as a listener so that isAvailable can launch the
 * request later. requestSwitch posts form data from the network executor, making up to three
 * attempts with timeouts taken from the network settings. A parsed result is cached and published,
 * and failures fall back to the cached copy; dataSource marks the origin: -1 skipped, 1 network, 2
 * cache.
 */
package jaldalix.common.host

import android.content.Context
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.brivania.core.manager.FYCUrlService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class DataLinkSwitchRequest : NetworkChangeReceiver.INetworkAvailable {

    /**
     * Set by start and read later by isAvailable, so start must run before any network callback
     * arrives; each start call overwrites both values on the shared instance.
     */
    private lateinit var context: Context
    private lateinit var onCompleted: () -> Unit
    private val gson = Gson()

    companion object {
        private const val TAG = "DataLinkSwitchRequest"
        // Attempt indices run from 0 to MAX_RETRY_COUNT inclusive, so the request is tried up to
        // three times.
        private const val MAX_RETRY_COUNT = 2 // 最大重试次数
        private const val INIT_PARAMS_URL = "https://api.gamesdk.example/osdk/gamecp/account/v1/get_sdk_init_params/" // 请求URL
        // Holds the last successful network result as JSON, written by cacheSwitchData and read
        // back by loadCachedSwitchData.
        private const val CACHE_KEY = "key_cached_init_switch_data"

        // Created on the first getInstance call; synchronized initialization ensures concurrent
        // first callers get the same object.
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DataLinkSwitchRequest() }

        fun getInstance(): DataLinkSwitchRequest {
            return lazyInstance
        }
    }

    /**
     * 开始请求 Switch 配置
     * @param context 上下文
     * @param onCompleted 请求完成回调
     */
    fun start(context: Context, onCompleted: () -> Unit) {
        this.context = context
        this.onCompleted = onCompleted
        if (CommonCoreData.getInstance().needRequestDataLinkSwitch()) {
            if (NetworkChangeReceiver.isNetworkAvailable(context)) {
                requestSwitch(context, onCompleted)
            } else {
                // Without a network the request is deferred: onCompleted is not called until
                // isAvailable reports true.
                NetworkChangeManager.getInstance().register(context, this)
            }
        } else {
            // 无需请求Switch
            ALogger.i(TAG, "[initSwitch]No need to request DataLinkSwitch")
            // dataSource -1 marks that no request was made; the cache is not consulted in this
            // branch.
            CommonCoreData.getInstance().initSwitchData = InitSwitchData(dataSource = -1)
            notifyCompleted(onCompleted)
        }
    }

    override fun isAvailable(isAvailable: Boolean) {
        ALogger.i(TAG, "[initSwitch]Network is changed available：$isAvailable")
        if (isAvailable) {
            // Unregisters before requesting so that a further network change does not trigger a
            // second request from this registration.
            NetworkChangeManager.getInstance().unRegisterNetworkChangeReceiver(context, this)
            requestSwitch(context, onCompleted)
        }
    }

    /**
     * 真正开始请求Swtich
     */
    private fun requestSwitch(context: Context, onCompleted: () -> Unit) {
        ALogger.i(TAG, "[initSwitch]Request DataLinkSwitch")
        val startTime = System.currentTimeMillis()
        CommonCoreData.getInstance().sendLog("init_switch_request", null)
        // All networking and parsing run on the network IO executor; the caller is reached only
        // through notifyCompleted.
        AppExecutors.getInstance().networkIO().execute {
            val request = buildRequest(context)
            // One builder is reused across attempts; each attempt sets its own timeouts and builds
            // a fresh client from it.
            val client = OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)

            val list = getConnectTimeoutList()
            for (i in 0..MAX_RETRY_COUNT) {
                try {
                    // Attempt i uses the i-th timeout, or the last entry when the list is shorter;
                    // for example, [3000, 5000] gives 3000, 5000, 5000 ms. An empty list makes
                    // last() throw, and the generic catch below logs it.
                    val timeout = list.getOrElse(i) {
                        list.last()
                    }
                    ALogger.i(TAG, "[initSwitch]Retrying request with timeout: $timeout ms")
                    client.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    client.readTimeout(timeout, TimeUnit.MILLISECONDS)
                    client.writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    val temStartTime = System.currentTimeMillis()
                    val response = client.build().newCall(request).execute()
                    val logId = response.headers()["x-tt-logid"] // 添加日志追踪
                    // duration covers this attempt only, while totalDuration counts from before
                    // the executor task started, including earlier attempts.
                    val duration = System.currentTimeMillis() - temStartTime
                    val totalDuration = System.currentTimeMillis() - startTime
                    // An HTTP error status moves on to the next attempt; after the last one the
                    // loop ends and onRequestFail supplies cached data.
                    if (!response.isSuccessful) {
                        ALogger.e(TAG, "[initSwitch]Request failed with code: ${response.code()}, log_id: $logId")
                        sendResultLog(
                            isSuccess = false,
                            code = response.code(),
                            msg = "网络请求失败",
                            duration = duration,
                            tryTime = i,
                            isLastTime = i == MAX_RETRY_COUNT,
                            totalDuration = totalDuration,
                            intervalTOut = timeout
                        )
                        // Closed before continuing so the failed response does not hold its
                        // connection.
                        response.close()
                        continue
                    }

                    // A missing body ends all attempts at once with the cached fallback, and no
                    // result log is sent.
                    if (response.body() == null) {
                        ALogger.w(TAG, "[initSwitch]Request Fail with RespondBody null, log_id: $logId")
                        onRequestFail(onCompleted)
                        return@execute
                    }

                    val responseData = response.body()?.string()
                    // A body that is not valid JSON throws JSONException, which is caught below
                    // and leads to the next attempt.
                    val responseDataJson = responseData?.let { JSONObject(it) }
                    if (responseDataJson != null) {
                        // status_code must equal 0 for success; any other server value uses the
                        // cached data without retrying.
                        if (responseDataJson.get("status_code") != 0) {
                            ALogger.w(TAG, "[initSwitch]Request Success with status_code！=0, log_id: $logId responseData: $responseDataJson")
                            onRequestFail(onCompleted)
                        } else {
                            val data = responseDataJson.get("data").toString()
                            ALogger.i(TAG, "[initSwitch]Request Success ,data $data, log_id: $logId")
                            // The data object is turned back into a string, mapped by Gson, and
                            // tagged dataSource 1 as a fresh network result.
                            val initSwitchData = gson.fromJson(data, InitSwitchData::class.java).copy(dataSource = 1)
                            onRequestSuccess(initSwitchData, onCompleted)
                        }
                    }
                    // Reached after any parsed response, success or not, so the log is marked as
                    // the last try; code falls back to 0 when there is no parsed JSON.
                    sendResultLog(
                        isSuccess = responseDataJson?.get("status_code") == 0,
                        code = responseDataJson?.optInt("status_code") ?: 0,
                        msg = "",
                        duration = duration,
                        tryTime = i,
                        isLastTime = true,
                        totalDuration = totalDuration,
                        intervalTOut = timeout
                    )
                    // Any parsed response stops the loop, whether it succeeded or fell back to the
                    // cache.
                    return@execute // 成功则退出重试
                } catch (e: IOException) {
                    ALogger.e(TAG, "[initSwitch]Request failed with exception: ${e.message}")
                } catch (e: JsonSyntaxException) {
                    ALogger.e(TAG, "[initSwitch]Json Parse with exception: ${e.message}")
                } catch (e: JSONException) {
                    ALogger.e(TAG, "[initSwitch]Json Exception with exception: ${e.message}")
                } catch (e: Exception) {
                    ALogger.e(TAG, "[initSwitch]Exception with exception: ${e.message}")
                }
            }
            // Reached only when every attempt ended in an HTTP error or an exception.
            onRequestFail(onCompleted) // 多次重试失败
        }
    }

    /**
     * 请求成功
     */
    private fun onRequestSuccess(data: InitSwitchData, onCompleted: () -> Unit) {
        ALogger.i(TAG, "[initSwitch]onRequestSuccess $data")
        // Cached before publishing so that later failed runs can fall back on this value.
        cacheSwitchData(data)
        CommonCoreData.getInstance().initSwitchData = data
        notifyCompleted(onCompleted)
    }

    /**
     * 请求失败
     */
    private fun onRequestFail(onCompleted: () -> Unit) {
        // Falls back to the cached copy tagged dataSource 2, or to a default InitSwitchData when
        // nothing usable is cached; completion is still signalled, so a failed request does not
        // leave the caller waiting.
        val cacheData = loadCachedSwitchData()
        CommonCoreData.getInstance().initSwitchData = cacheData
        ALogger.i(TAG, "[initSwitch]onRequestFail use cache $cacheData")
        notifyCompleted(onCompleted)
    }

    /**
     * 在主线程执行完成回调
     */
    private fun notifyCompleted(onCompleted: () -> Unit) {
        // Runs inline when already on the main looper, so the skip branch of start calls back
        // synchronously; otherwise the callback is posted to the main executor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onCompleted.invoke()
        } else {
            AppExecutors.getInstance().mainThread().execute {
                onCompleted.invoke()
            }
        }
    }

    /**
     * 缓存Switch配置
     * @param data Switch 配置数据
     */
    private fun cacheSwitchData(data: InitSwitchData) {
        // Serialization or storage errors are swallowed; the caller still publishes the fresh
        // data.
        runCatching {
            val dataStr = gson.toJson(data)
            CachedDataUtils.putString(CACHE_KEY, dataStr)
        }
    }

    /**
     * 加载缓存结果
     */
    private fun loadCachedSwitchData(): InitSwitchData {
        var ret = InitSwitchData()
        val cacheStr = CachedDataUtils.getString(CACHE_KEY)
        if (!cacheStr.isNullOrEmpty()) {
            try {
                // A null result from Gson also yields the default object; a parse error is logged
                // and leaves ret as the default.
                ret = gson.fromJson(cacheStr, InitSwitchData::class.java)?.copy(dataSource = 2) ?: InitSwitchData()
            } catch (e: Exception) {
                ALogger.e(TAG, "[initSwitch]Json Parse with exception: ${e.message}")
            }
        }
        return ret
    }

    /**
     * 获取超时间隔
     */
    private fun getConnectTimeoutList(): List<Long> {
        // Each entry is a per-attempt timeout in milliseconds, applied to connect, read and write
        // alike.
        return NetworkSettings.INSTANCE.getTimeoutConfig().connectTimeoutList
    }

    /**
     * 构建OKhttp 请求参数
     */
    private fun buildRequest(context: Context): Request {
        val formBody = FormBody.Builder()
            .add("app_id", CommonCoreData.getInstance().config.appId)          // 游戏appId
            .add("os", "1")                                      // 1: Android
            .add("package_name", context.packageName)                            // 包名
            .add("modules", buildModulesJson().toString())                   // 模块信息转成JSON String
            .add("is_data_check", isDataCheck().toString())              // 是否做数据对比检查
            .add("osdk_type", CommonCoreData.getInstance().config.osdkType)    // SDK 类型
            .add("osdk_version", CommonCoreData.getInstance().hostVersion.first)      // SDK 版本号
            .build()

        // Builds a single log line such as "[app_id]: x [os]: 1 ..." from every form field, ending
        // with a space.
        var content = ""
        for (i in 0 until formBody.size()) {
            content += "[${formBody.name(i)}]: ${formBody.value(i)} "
        }
        ALogger.i(TAG, "[initSwitch]request form body: $content")

        val request = Request.Builder()
            .url(initParamsUrl())
            .post(formBody)
            .build()
        return request
    }

    /**
     * In the "dev" environment, the host under the dev URL map's FY_DOUYIN_URL with the path of
     * INIT_PARAMS_URL; otherwise INIT_PARAMS_URL.
     */
    private fun initParamsUrl(): String {
        val urlService = FYCUrlService.getInstance()
        val devHost = urlService.devURLMap["FY_DOUYIN_URL"]
        if ("dev" == urlService.environmentType && devHost != null) {
            return devHost + URI(INIT_PARAMS_URL).path
        }
        return INIT_PARAMS_URL
    }

    /**
     * 构造接入模块Json
     */
    private fun buildModulesJson(): JSONArray {
        val components = CommonCoreData.getInstance().components
        val modules = mutableListOf<Int>()
        // Iterates the enum rather than the components, so ids come out in enum order; for
        // example, components holding share and aweme give [2, 3]. Component names not in the enum
        // are ignored.
        enumValues<ModuleType>().forEach { module ->
            if (components.contains(module.moduleName)) {
                modules.add(module.moduleId)
            }
        }
        ALogger.i(TAG, "[initSwitch]module: $modules")
        return JSONArray(modules)
    }

    /**
     * 是否做数据校验
     */
    private fun isDataCheck(): Boolean {
        return DataCheckUtils.isDataCheck()
    }

    /**
     * 请求模块Id
     */
    enum class ModuleType(val moduleId: Int, val moduleName: String) {
        /**
         * moduleName is matched against the core components, and moduleId is the value sent in the
         * modules form field.
         */
        DataLink(1, "datalink"),
        Douyin(2, "aweme"),
        Share(3, "share"),
        ScreenRecord(4, "screenrecord"),
        CloudGame(5, "cloudgame"),
        Broadcast(6, "livebroadcast"),
        TeamPlay(7, "teamplay"),
        Profile(8, "profile")
    }

    /**
     * 请求结果打点
     */
    private fun sendResultLog(
        isSuccess: Boolean,
        code: Int,
        msg: String,
        duration: Long,
        tryTime: Int,
        isLastTime: Boolean,
        totalDuration: Long,
        intervalTOut: Long
    ) {
        // The same values go under two key pairs: fail_status repeats code and fail_msg repeats
        // msg.
        val log = JSONObject()
        log.put("result", if (isSuccess) "success" else "fail")
        // result失败类型的具体错误码
        log.put("code", code)
        // result失败类型的具体错误信息
        log.put("msg", msg)
        // 若果失败，失败的状态码 等同code
        log.put("fail_status", code)
        // 失败的原因 等同msg
        log.put("fail_msg", msg)
        // 请求耗时
        log.put("duration", duration)
        // 请求次数（次数的下标）
        log.put("request_time", tryTime)
        // 是否是最后一次请求
        log.put("is_last_time", isLastTime)
        // 总耗时
        log.put("total_duration", totalDuration)
        // 当前重试的超时间隔
        log.put("timeout_interval", intervalTOut)
        // Sent as init_switch_result, pairing with the init_switch_request event logged before the
        // executor task starts.
        CommonCoreData.getInstance().sendLog("init_switch_result", log)
    }

}
