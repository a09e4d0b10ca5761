/*
 * Defers a logout request, which the channel container performs when the task runs.
 */
package com.brivania.combine;

class LogoutTask implements Runnable {
    final FYCombine combine;

    LogoutTask(FYCombine combine) {
        this.combine = combine;
    }

    /**
     * Logout is skipped when there is no container, so no logoutCallback follows from here.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doLogout();
        }
    }
}
