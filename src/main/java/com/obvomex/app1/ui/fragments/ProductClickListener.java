/*
 * Gives ProductDetailsFragment a click listener that carries an enabled flag and a payload. Id 0
 * treats the payload as an attribute Value and forwards it to onAttributeValueClick; any other id
 * casts it to the type onBillingProductClick expects. The cast happens only on click, so a payload
 * of the wrong type fails at click time.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Value;

public final class ProductClickListener implements View.OnClickListener {
    public final int id;
    public final ProductDetailsFragment fragment;
    public final Object payload;
    public final boolean enabled;

    public ProductClickListener(boolean enabled, ProductDetailsFragment productDetailsFragment, Object payload, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
        this.payload = payload;
        this.enabled = enabled;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ProductDetailsFragment.onAttributeValueClick(this.enabled, this.fragment, (Value) this.payload, view);
                break;
            default:
                ProductDetailsFragment.onBillingProductClick(this.enabled, this.fragment, (com.android.billingclient.api.k) this.payload, view);
                break;
        }
    }
}
