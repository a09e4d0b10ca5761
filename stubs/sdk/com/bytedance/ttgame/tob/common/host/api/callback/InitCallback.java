/* Stand-in for the Douyin game OSDK's init callback (com.bytedance.ttgame.tob, not on Maven Central). */
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
