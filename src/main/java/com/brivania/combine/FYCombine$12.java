package com.brivania.combine;

import java.util.List;

class FYCombine$12 implements Runnable {
    final FYCombine combine;
    final List val$productIds;

    FYCombine$12(FYCombine this$0, List productIds) {
        this.combine = this$0;
        this.val$productIds = productIds;
    }

    /**
     * Product ids are passed unchanged. With no container the query is skipped and nothing is
     * reported.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.queryLocalProducts(this.val$productIds);
        }
    }
}
