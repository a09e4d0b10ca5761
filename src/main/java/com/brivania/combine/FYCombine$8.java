package com.brivania.combine;

class FYCombine$8 implements Runnable {
    final FYCombine combine;
    final boolean val$visible;

    FYCombine$8(FYCombine this$0, boolean visible) {
        this.combine = this$0;
        this.val$visible = visible;
    }

    /**
     * visible is passed straight to the container's settings. No container means no change.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doSetting(this.val$visible);
        }
    }
}
