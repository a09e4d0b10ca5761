package com.brivania.combine;

import java.util.Map;

class FYCombine$10 implements Runnable {
    final FYCombine combine;
    final Map val$infoMap;

    FYCombine$10(FYCombine this$0, Map infoMap) {
        this.combine = this$0;
        this.val$infoMap = infoMap;
    }

    /**
     * Collected info is dropped when no container is set, and no error is reported.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doCollectInfo(this.val$infoMap);
        }
    }
}
