package com.brivania.combine;

import com.brivania.combine.model.FYCombineInitInfo;

class FYCombine$2 implements Runnable {
    final FYCombine combine;
    final FYCombineInitInfo val$initInfo;

    FYCombine$2(FYCombine this$0, FYCombineInitInfo initInfo) {
        this.combine = this$0;
        this.val$initInfo = initInfo;
    }

    /**
     * The channel container is initialised before the ad container. Each one is skipped on its own
     * when null.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doInit(this.val$initInfo);
        }
        if (this.combine.mADContainer != null) {
            this.combine.mADContainer.doInit();
        }
    }
}
