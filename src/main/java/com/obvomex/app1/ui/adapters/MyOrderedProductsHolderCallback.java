/*
 * Text-setting callback for an ordered-product row holder. invoke casts the argument to String and
 * puts it in the product title for keys 0 and 1, or in the variations view for any other key, and
 * returns Unit.
 */
package com.obvomex.app1.ui.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MyOrderedProductsHolderCallback implements Function1 {
    public final int key;
    public final MyOrderedProductsAdapter.CustomViewHolder holder;

    public MyOrderedProductsHolderCallback(MyOrderedProductsAdapter.CustomViewHolder customViewHolder, int key) {
        this.key = key;
        this.holder = customViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                this.holder.getProductTitle().setText((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.holder.getProductTitle().setText((String) obj);
                return Unit.INSTANCE;
            default:
                this.holder.getVariations().setText((String) obj);
                return Unit.INSTANCE;
        }
    }
}
