/*
 * Defers a collect-info request: when the task runs, the same map object kept at construction is
 * handed to the channel container.
 */
package com.brivania.combine;

import java.util.Map;

class CollectInfoTask implements Runnable {
    final FYCombine combine;
    final Map infoMap;

    CollectInfoTask(FYCombine combine, Map infoMap) {
        this.combine = combine;
        this.infoMap = infoMap;
    }

    /**
     * Collected info is dropped when no container is set, and no error is reported.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doCollectInfo(this.infoMap);
        }
    }
}
