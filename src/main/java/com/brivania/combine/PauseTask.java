/*
 * Defers a pause request so the channel container's doPause is called when the task runs.
 */
package com.brivania.combine;

class PauseTask implements Runnable {
    final FYCombine combine;

    PauseTask(FYCombine combine) {
        this.combine = combine;
    }

    /**
     * Pause is forwarded only when a container exists; otherwise the call does nothing.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doPause();
        }
    }
}
