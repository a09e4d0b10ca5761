/*
 * Stand-in for the Douyin game OSDK's init switches (com.bytedance.ttgame.tob, not on Maven
 * Central), as jaldalix.common.host.DataLinkSwitchRequest reads them from the server's "data":
 * the switch of each module id asked for, and where the data came from (1 network, 2 cache,
 * -1 not requested, 0 none).
 */
package com.bytedance.ttgame.tob.common.host.api.config

data class InitSwitchData(
    val switches: Map<String, Boolean>? = null,
    val dataSource: Int = 0
)
