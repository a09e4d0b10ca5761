package com.brivania.combine.model;

import com.brivania.core.model.FYResponse;

/**
 * 聚合回调结果: status, message, extraMessage and data values, as core's FYResponse holds them.
 */
public class FYCombineResponse extends FYResponse {
}
