package com.brivania.admediation.bean;

import com.brivania.core.model.FYResponse;

/**
 * 广告聚合回调结果: status, message, extraMessage and data values, as core's FYResponse holds them.
 */
public class FYAMResponse extends FYResponse {
}
