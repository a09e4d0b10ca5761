/*
 * Defers a local product query: when the task runs, the product id list held since construction is
 * given to the channel container's queryLocalProducts.
 */
package com.brivania.combine;

import java.util.List;

class QueryLocalProductsTask implements Runnable {
    final FYCombine combine;
    final List productIds;

    QueryLocalProductsTask(FYCombine combine, List productIds) {
        this.combine = combine;
        this.productIds = productIds;
    }

    /**
     * Product ids are passed unchanged. With no container the query is skipped and nothing is
     * reported.
     */
    public void run() {
        if (this.combine.mContainer != null) {
            this.combine.mContainer.queryLocalProducts(this.productIds);
        }
    }
}
