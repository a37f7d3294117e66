package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * Sets a string on one TextView. The mode chooses among the home, payments and product details
 * setters.
 */
public final class TextViewStringRouter implements Function1 {
    public final int mode;
    public final TextView view;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return HomeFragment.addRecentProductsPriceText(this.view, (String) obj);
            case 1:
                return HomeFragment.addRecentProductsText(this.view, (String) obj);
            case 2:
                return HomeFragment.bindPopularBlogText(this.view, (String) obj);
            case 3:
                return HomeFragment.bindBlogCategoryText(this.view, (String) obj);
            case 4:
                return PaymentsFragment.setTextViewContent(this.view, (String) obj);
            case 5:
                return PaymentsFragment.setTextViewValue(this.view, (String) obj);
            case 6:
                return ProductDetailsFragment.setProductNameText(this.view, (String) obj);
            case 7:
                return ProductDetailsFragment.setRegularPriceText(this.view, (String) obj);
            case 8:
                return ProductDetailsFragment.setSalePriceText(this.view, (String) obj);
            case 9:
                return ProductDetailsFragment.setStockStatusText(this.view, (String) obj);
            case 10:
                return ProductDetailsFragment.setSkuText(this.view, (String) obj);
            case 11:
                return ProductDetailsFragment.setShortDescriptionText(this.view, (String) obj);
            default:
                return ProductDetailsFragment.setCategoriesText(this.view, (String) obj);
        }
    }

    public TextViewStringRouter(TextView textView, int i) {
        this.mode = i;
        this.view = textView;
    }
}
