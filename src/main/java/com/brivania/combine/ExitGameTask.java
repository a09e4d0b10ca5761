/*
 * Defers an exit request so that the channel container carries out the game exit when the task
 * runs.
 */
package com.brivania.combine;

class ExitGameTask implements Runnable {
    final FYCombine combine;

    ExitGameTask(FYCombine combine) {
        this.combine = combine;
    }

    /**
     * Without a container the exit request is ignored and no callback follows.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doExitGame();
        }
    }
}
