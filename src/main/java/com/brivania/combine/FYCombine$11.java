package com.brivania.combine;

class FYCombine$11 implements Runnable {
    final FYCombine combine;

    FYCombine$11(FYCombine this$0) {
        this.combine = this$0;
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
