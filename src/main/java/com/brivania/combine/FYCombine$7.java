package com.brivania.combine;

class FYCombine$7 implements Runnable {
    final FYCombine combine;

    FYCombine$7(FYCombine this$0) {
        this.combine = this$0;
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
