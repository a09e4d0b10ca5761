package com.brivania.combine;

class FYCombine$5 implements Runnable {
    final FYCombine combine;

    FYCombine$5(FYCombine this$0) {
        this.combine = this$0;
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
