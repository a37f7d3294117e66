/*
 * Carries an AMSProductListComposeView into a Runnable that calls one of two static routines on it
 * when run. Selector 0 runs the pending update, and any other value runs the pending refresh.
 */
package com.obvomex.baselibrary.custompost;

public final class ProductComposeRunnable implements Runnable {
    // Picks which posted task run() executes
    public final int selector;
    public final AMSProductListComposeView composeView;

    public ProductComposeRunnable(AMSProductListComposeView aMSProductListComposeView, int selector) {
        this.selector = selector;
        this.composeView = aMSProductListComposeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.selector) {
            case 0:
                AMSProductListComposeView.runPendingUpdate(this.composeView);
                return;
            default:
                AMSProductListComposeView.runPendingRefresh(this.composeView);
                return;
        }
    }
}
