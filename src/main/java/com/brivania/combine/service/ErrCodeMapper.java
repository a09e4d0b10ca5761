/*
 * Keeps the server-to-client error code mapping used for login and pay results. loadErrCodeConfig
 * fetches the mapping through ErrCodeService and stores its err_code_list. On failure it hands
 * over to retryFetchErrCodeConfig, which asks again once a second until it succeeds or reaches a
 * retry limit. getLoginErrCode and getPayErrCode look up the combine_account and combine_pay
 * sections of the stored map and fall back to fixed default codes when the lookup cannot produce a
 * number. Each outcome is reported as a log event through LogService.
 */
package com.brivania.combine.service;

import android.os.Handler;

import com.brivania.combine.model.FYCombineHttpResponse;
import com.brivania.core.trace.FYCLogService;

import org.json.JSONObject;

/**
 * 服务商错误码映射服务<br/>
 */
public class ErrCodeMapper {
    // 单例
    private volatile static ErrCodeMapper instance;

    // 错误码映射对象
    private JSONObject errCodeMap;

    // 重试次数
    private int retryCount = 0;

    /**
     * 构造函数
     */
    private ErrCodeMapper() {
    }

    /**
     * 单例
     *
     * @return 单例对象
     */
    public static ErrCodeMapper getInstance() {
        // 双重检查加锁，保证只有一个线程创建
        if (instance == null) {
            synchronized (ErrCodeMapper.class) {
                if (instance == null) {
                    instance = new ErrCodeMapper();
                }
            }
        }
        return instance;
    }

    /**
     * 每一秒重试一次 拉取错误码 映射配置
     */
    private void retryFetchErrCodeConfig() {
        // Each attempt sends a fresh request, and retryCount carries over between attempts on this
        // shared instance. The first call comes straight from loadErrCodeConfig with no delay.
        // After that, up to 60 delayed retries follow, so a run that keeps failing sends 61 retry
        // requests (62 counting the original) over roughly a minute before it gives up.
        ErrCodeService.getInstance().requestErrCodeConfig(new ErrCodeService.ErrCodeCallback() {
            @Override
            public void onResult(FYCombineHttpResponse result) {
                FYCLogService.Builder builder;
                // 处理拉取后的错误码配置
                if (result.status == 0) {
                    // 保存最新配置
                    ErrCodeMapper.this.setErrCodeMap(result.data.optJSONObject("err_code_list"));
                    // Resetting the counter lets a later loadErrCodeConfig run get the full set of
                    // retries again.
                    ErrCodeMapper.this.retryCount = 0;

                    builder = LogService.init()
                            .eventId("10010")
                            .chain("init")
                            .desc("初始化业务-获取业务错误码映射配置-重试成功")
                            .addExtra("errCodeList", ErrCodeMapper.this.getErrCodeMap().toString());
                } else {
                    if (ErrCodeMapper.this.retryCount < 60) {
                        // 重试次数加一
                        ErrCodeMapper.this.retryCount = ErrCodeMapper.this.retryCount + 1;
                        // 启动重试机制
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retryFetchErrCodeConfig();
                            }
                        }, 1000);
                        // Returning here skips the report at the end, so only the final outcome of
                        // a retry run (success or exhaustion) is logged.
                        return;
                    }
                    // The limit has been reached. The counter is cleared and the failure is logged
                    // as a warning with the last status and message.
                    ErrCodeMapper.this.retryCount = 0;

                    builder = LogService.init()
                            .eventId("10010")
                            .chain("init")
                            .desc("初始化业务-获取业务错误码映射配置-重试失败")
                            .level("warn")
                            .addExtra("status", result.status + "")
                            .addExtra("message", result.message);
                }
                builder.report();
            }
        });
    }

    /**
     * 获取业务错误码映射中的登录业务错误码
     *
     * @param errCode 服务端错误码
     * @return 客户端错误码
     */
    public int getLoginErrCode(int errCode) {
        FYCLogService.Builder builder;
        try {
            // getErrCodeMap never returns null, so a map that was never loaded simply has no
            // combine_account section and takes the empty-section branch.
            JSONObject combineAccountJson = getErrCodeMap().optJSONObject("combine_account");
            if (combineAccountJson == null || combineAccountJson.length() == 0) {
                builder = LogService.init()
                        .eventId("10010")
                        .chain("login")
                        .level("warn")
                        .desc("初始化业务-获取登录业务错误码-combine_account数组为空");
                builder.report();
                return 10001;
            }
            String key = Integer.toString(errCode);
            // isNull is true both for a missing key and for a JSON null value, and either case
            // drops through to the no-mapping fallback below. Example: with combine_account
            // {"401":"20003"}, errCode 401 gives the key "401" and the string "20003", and the
            // method returns 20003.
            if (!combineAccountJson.isNull(key)) {
                String combineErrCodeStr = combineAccountJson.optString(key, Integer.toString(10001));
                try {
                    // A mapped value that is not an integer string, such as "abc", throws here and
                    // yields the default 10001.
                    int combineErrCode = Integer.parseInt(combineErrCodeStr);
                    builder = LogService.init()
                            .eventId("10010")
                            .chain("login")
                            .desc("初始化业务-获取登录业务错误码-成功")
                            .addExtra("serverErrCode", errCode + "")
                            .addExtra("result", combineErrCode + "");
                    builder.report();
                    return combineErrCode;
                } catch (NumberFormatException e) {
                    builder = LogService.init()
                            .eventId("10010")
                            .chain("login")
                            .level("error")
                            .desc("初始化业务-获取登录业务错误码-格式转换错误");
                    builder.report();
                    return 10001;
                }
            }
        } catch (Exception e) {
            // Any other failure during the lookup also returns the default 10001 instead of
            // propagating.
            builder = LogService.init()
                    .eventId("10010")
                    .chain("login")
                    .desc("初始化业务-获取登录业务错误码-异常")
                    .level("error");
            builder.report();
            return 10001;
        }
        // Reached only when the section exists but has no usable entry for this code.
        builder = LogService.init()
                .eventId("10010")
                .chain("login")
                .desc("初始化业务-获取登录业务错误码-无对应客户端业务错误码")
                .addExtra("serverErrCode", errCode + "");
        builder.report();
        return 10001;
    }

    public JSONObject getErrCodeMap() {
        // Returns a fresh empty object when nothing is stored, without saving it, so callers never
        // need a null check.
        return this.errCodeMap == null ? new JSONObject() : this.errCodeMap;
    }

    public void setErrCodeMap(JSONObject errCodeMap) {
        // A null argument, as from a response without err_code_list, is stored as an empty object.
        if (errCodeMap == null) {
            this.errCodeMap = new JSONObject();
            return;
        }
        this.errCodeMap = errCodeMap;
    }

    /**
     * 获取业务错误码映射中的支付业务错误码
     *
     * @param errCode 服务端错误码
     * @return 客户端错误码
     */
    public int getPayErrCode(int errCode) {
        // Same lookup as getLoginErrCode, but against the combine_pay section. It returns 11004
        // for an empty section, a missing or null entry, a non-numeric value or any exception.
        FYCLogService.Builder builder;
        try {
            JSONObject combinePayJson = getErrCodeMap().optJSONObject("combine_pay");
            if (combinePayJson == null || combinePayJson.length() == 0) {
                builder = LogService.init()
                        .eventId("10010")
                        .chain("pay")
                        .desc("初始化业务-获取支付业务错误码-combine_pay数组为空")
                        .level("warn");
                builder.report();
                return 11004;
            }
            String key = Integer.toString(errCode);
            if (!combinePayJson.isNull(key)) {
                String combineErrCodeStr = combinePayJson.optString(key, Integer.toString(11004));
                try {
                    int combineErrCode = Integer.parseInt(combineErrCodeStr);
                    builder = LogService.init()
                            .eventId("10010")
                            .chain("pay")
                            .desc("初始化业务-获取支付业务错误码-成功")
                            .addExtra("serverErrCode", errCode + "")
                            .addExtra("result", combineErrCode + "");
                    builder.report();
                    return combineErrCode;
                } catch (NumberFormatException e) {
                    builder = LogService.init()
                            .eventId("10010")
                            .chain("pay")
                            .desc("初始化业务-获取支付业务错误码-格式转换错误")
                            .level("error");
                    builder.report();
                    return 11004;
                }
            }
        } catch (Exception e) {
            builder = LogService.init()
                    .eventId("10010")
                    .chain("pay")
                    .desc("初始化业务-获取支付业务错误码-异常")
                    .level("error");
            builder.report();
            return 11004;
        }
        builder = LogService.init()
                .eventId("10010")
                .chain("pay")
                .desc("初始化业务-获取支付业务错误码-无对应客户端业务错误码")
                .addExtra("serverErrCode", errCode + "");
        builder.report();
        return 11004;
    }

    /**
     * 拉取错误码映射配置
     */
    public void loadErrCodeConfig() {
        // 开始拉取 初始化业务-获取业务错误码映射配置
        LogService.init()
                .eventId("10010")
                .chain("init")
                .desc("初始化业务-获取业务错误码映射配置")
                .report();

        // Success overwrites any mapping stored earlier. A failure starts the retry chain at once,
        // with no delay before its first request.
        ErrCodeService.getInstance().requestErrCodeConfig(new ErrCodeService.ErrCodeCallback() {
            @Override
            public void onResult(FYCombineHttpResponse result) {
                if (result.status == 0) {
                    // 保存最新配置
                    ErrCodeMapper.this.setErrCodeMap(result.data.optJSONObject("err_code_list"));

                    // 初始化业务-获取业务错误码映射配置-成功
                    LogService.init()
                            .eventId("10010")
                            .chain("init")
                            .desc("初始化业务-获取业务错误码映射配置-成功")
                            .addExtra("errCodeList", ErrCodeMapper.this.getErrCodeMap().toString())
                            .report();
                } else {
                    // 初始化业务-获取业务错误码映射配置-失败-开始重试
                    LogService.init()
                            .eventId("10010")
                            .chain("init")
                            .level("warn")
                            .desc("初始化业务-获取业务错误码映射配置-失败-开始重试")
                            .addExtra("status", result.status + "")
                            .addExtra("message", result.message)
                            .report();
                    // 开始重试
                    ErrCodeMapper.this.retryFetchErrCodeConfig();
                }
            }
        });
    }
}
