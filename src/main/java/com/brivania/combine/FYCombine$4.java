package com.brivania.combine;

class FYCombine$4 implements Runnable {
    final FYCombine combine;

    FYCombine$4(FYCombine this$0) {
        this.combine = this$0;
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
