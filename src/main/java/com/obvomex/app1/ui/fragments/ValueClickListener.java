/*
 * Handles clicks on attribute values in ProductDetailsFragment (codes 0 and 1, with a Value
 * target) and on options in VariationSelectionFragment (other codes, with a TextView target). The
 * target is stored as an Object and the fragment as a BaseFragment, so both are cast according to
 * the code at click time.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.obvomex.app1.base.BaseFragment;
import com.obvomex.app1.network.models.asyncDashboard.Value;

public final class ValueClickListener implements View.OnClickListener {
    // Selects which fragment callback onClick() dispatches to.
    public final int type;
    public final BaseFragment fragment;
    /**
     * Its type must match the code: a Value for codes 0 and 1, and a TextView otherwise, or the
     * click throws ClassCastException.
     */
    public final Object target;

    public ValueClickListener(BaseFragment baseFragment, Object obj, int i) {
        this.type = i;
        this.fragment = baseFragment;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ProductDetailsFragment.onAttributeValueClick((ProductDetailsFragment) this.fragment, (Value) this.target, view);
                return;
            case 1:
                ProductDetailsFragment.onAttributeOptionClick((ProductDetailsFragment) this.fragment, (Value) this.target, view);
                return;
            default:
                VariationSelectionFragment.onOptionClick((VariationSelectionFragment) this.fragment, (TextView) this.target, view);
                return;
        }
    }

}
