package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback for the product detail resources. The id picks the handler: 4 the
 * product, 7 its variations, any other its related products. A value of the wrong type fails only
 * when the callback runs.
 */
public final class ProductDetailsDataCallback implements Function1<Object, Unit> {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductDetailsDataCallback(ProductDetailsFragment productDetailsFragment, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object value) {
        switch (this.id) {
            case 4:
                this.fragment.onProductLoaded((Resource) value);
                break;
            case 7:
                this.fragment.onVariationsLoaded((Resource) value);
                break;
            default:
                this.fragment.onResourceLoaded((Resource) value);
                break;
        }
        return Unit.INSTANCE;
    }
}
