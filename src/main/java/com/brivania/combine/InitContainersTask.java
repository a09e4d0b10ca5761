/*
 * Defers SDK init: when the task runs, the game's init info goes to the channel container and the
 * ad container is started with no arguments.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombineInitInfo;

class InitContainersTask implements Runnable {
    final FYCombine combine;
    final FYCombineInitInfo initInfo;

    /**
     * initInfo is kept by reference and read only when the task runs.
     */
    InitContainersTask(FYCombine combine, FYCombineInitInfo initInfo) {
        this.combine = combine;
        this.initInfo = initInfo;
    }

    /**
     * The channel container is initialised before the ad container. Each one is skipped on its own
     * when null.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doInit(this.initInfo);
        }
        if (this.combine.mADContainer != null) {
            this.combine.mADContainer.doInit();
        }
    }
}
