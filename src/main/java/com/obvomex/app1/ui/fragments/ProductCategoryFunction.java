/*
 * Forwards ProductCategoryFragment updates: a category Resource for code 0 and a loading flag for
 * any other code.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ProductCategoryFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final ProductCategoryFragment fragment;

    public ProductCategoryFunction(ProductCategoryFragment productCategoryFragment, int i) {
        this.type = i;
        this.fragment = productCategoryFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return ProductCategoryFragment.onCategoriesResource(this.fragment, (Resource) obj);
            default:
                // The flag is cast to Boolean but not unboxed, so a null value reaches the handler
                // as null.
                return ProductCategoryFragment.onLoadingChanged(this.fragment, (Boolean) obj);
        }
    }

}
