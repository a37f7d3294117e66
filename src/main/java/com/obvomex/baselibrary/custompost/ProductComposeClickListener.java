/*
 * Forwards a view click to one of two static handlers on AMSProductListComposeView, passing the
 * stored compose view and the clicked view. Selector 0 picks the main click handler and any other
 * value picks the secondary one, so two kinds of listener share this class.
 */
package com.obvomex.baselibrary.custompost;

import android.view.View;

public final class ProductComposeClickListener implements View.OnClickListener {
    // Picks which click handler onClick runs
    public final int selector;
    public final AMSProductListComposeView composeView;

    public ProductComposeClickListener(AMSProductListComposeView aMSProductListComposeView, int selector) {
        this.selector = selector;
        this.composeView = aMSProductListComposeView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                AMSProductListComposeView.onComposeViewClick(this.composeView, view);
                return;
            default:
                AMSProductListComposeView.onComposeViewSecondaryClick(this.composeView, view);
                return;
        }
    }
}
