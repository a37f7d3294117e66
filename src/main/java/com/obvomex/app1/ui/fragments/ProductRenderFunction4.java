/*
 * Serves as the four-argument bind callback for two lists in ProductDetailsFragment and receives
 * position, item, payloads and view. Id 0 binds an Attribute row and any other id binds a
 * ReviewDataItem row. The position is unboxed from Integer and the other arguments are cast, so
 * the list using an instance must supply matching item types.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Attribute;
import com.obvomex.app1.network.models.reviews.ReviewDataItem;

import java.util.List;

import kotlin.jvm.functions.Function4;

public final class ProductRenderFunction4 implements Function4 {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductRenderFunction4(ProductDetailsFragment productDetailsFragment, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object position, Object item, Object payloads, Object view) {
        switch (this.id) {
            case 0:
                return ProductDetailsFragment.bindAttributeItem(this.fragment, ((Integer) position).intValue(), (Attribute) item, (List) payloads, (View) view);
            default:
                return ProductDetailsFragment.bindReviewItem(this.fragment, ((Integer) position).intValue(), (ReviewDataItem) item, (List) payloads, (View) view);
        }
    }
}
