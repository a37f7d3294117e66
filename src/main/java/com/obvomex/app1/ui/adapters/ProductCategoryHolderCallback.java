/*
 * One-argument callback for a product category holder. It casts its argument to String and passes
 * it to setCategory1Text for key 0 or to setCategory2Text for any other key, returning that
 * method's result.
 */
package com.obvomex.app1.ui.adapters;

import kotlin.jvm.functions.Function1;

public final class ProductCategoryHolderCallback implements Function1 {
    public final int key;
    public final ProductCategoriesAdapter.CustomViewHolder holder;

    public ProductCategoryHolderCallback(ProductCategoriesAdapter.CustomViewHolder customViewHolder, int key) {
        this.key = key;
        this.holder = customViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return ProductCategoriesAdapter.CustomViewHolder.setCategory1Text(this.holder, (String) obj);
            default:
                return ProductCategoriesAdapter.CustomViewHolder.setCategory2Text(this.holder, (String) obj);
        }
    }
}
