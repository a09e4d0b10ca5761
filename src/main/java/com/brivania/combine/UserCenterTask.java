/*
 * Defers opening the user center: the info object captured at construction is given to the channel
 * container's doUserCenter when the task runs.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombineUserCenterInfo;

class UserCenterTask implements Runnable {
    final FYCombine combine;
    /**
     * Held by reference, so changes made to it before the task runs are seen.
     */
    final FYCombineUserCenterInfo userCenterInfo;

    UserCenterTask(FYCombine combine, FYCombineUserCenterInfo userCenterInfo) {
        this.combine = combine;
        this.userCenterInfo = userCenterInfo;
    }

    /**
     * User center info is passed unchanged to the container. Without a container the request is
     * dropped and no callback follows.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doUserCenter(this.userCenterInfo);
        }
    }
}
