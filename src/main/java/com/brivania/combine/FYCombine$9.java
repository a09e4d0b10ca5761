package com.brivania.combine;

import com.brivania.combine.model.FYCombineUserCenterInfo;

class FYCombine$9 implements Runnable {
    final FYCombine combine;
    final FYCombineUserCenterInfo val$userCenterInfo;

    FYCombine$9(FYCombine this$0, FYCombineUserCenterInfo userCenterInfo) {
        this.combine = this$0;
        this.val$userCenterInfo = userCenterInfo;
    }

    /**
     * User center info is passed unchanged to the container. Without a container the request is
     * dropped and no callback follows.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doUserCenter(this.val$userCenterInfo);
        }
    }
}
