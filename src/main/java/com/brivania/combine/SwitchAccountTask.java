/*
 * Defers an account switch, which the channel container's doSwitchAccount performs when the task
 * runs.
 */
package com.brivania.combine;

class SwitchAccountTask implements Runnable {
    final FYCombine combine;

    SwitchAccountTask(FYCombine combine) {
        this.combine = combine;
    }

    /**
     * Switching account needs a container; without one the request does nothing.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doSwitchAccount();
        }
    }
}
