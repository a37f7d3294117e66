/*
 * Forwards each view click to AMSProductListAdapter.onAdapterViewClick; it holds no state, so one
 * instance can serve many views.
 */
package com.obvomex.baselibrary.custompost;

import android.view.View;

public final class ProductAdapterClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AMSProductListAdapter.onAdapterViewClick(view);
    }
}
