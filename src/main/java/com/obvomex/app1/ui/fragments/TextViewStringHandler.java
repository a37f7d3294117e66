package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * Writes a String into the captured TextView through the helper that classId selects. The same
 * TextView receives every call on this instance.
 */
public final class TextViewStringHandler implements Function1 {
    public final int classId;
    public final TextView textView;

    public TextViewStringHandler(TextView textView, int i) {
        this.classId = i;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 and 1 go to ApplyCouponFragment, and ids 2 and 3 to CartFragment. Ids 4 to 7 go to
        // CheckoutFieldEditorFragment, and ids 8 onward to HomeFragment. Any unlisted id,
        // including negatives, lands on the default.
        switch (this.classId) {
            case 0:
                // A non-String argument throws ClassCastException before the helper runs, and null
                // passes through.
                return ApplyCouponFragment.setTextViewText(this.textView, (String) obj);
            case 1:
                return ApplyCouponFragment.setStatusText(this.textView, (String) obj);
            case 2:
                return CartFragment.setAlertTitleText(this.textView, (String) obj);
            case 3:
                return CartFragment.setAlertMessageText(this.textView, (String) obj);
            case 4:
                return CheckoutFieldEditorFragment.setRadioTitleText(this.textView, (String) obj);
            case 5:
                return CheckoutFieldEditorFragment.setCountryText(this.textView, (String) obj);
            case 6:
                return CheckoutFieldEditorFragment.setHeadingText(this.textView, (String) obj);
            case 7:
                return CheckoutFieldEditorFragment.setLabelText(this.textView, (String) obj);
            case 8:
                return HomeFragment.addSaleProductsLabel(this.textView, (String) obj);
            case 9:
                return HomeFragment.bindSaleProductText(this.textView, (String) obj);
            case 10:
                return HomeFragment.setSectionTitleText(this.textView, (String) obj);
            case 11:
                return HomeFragment.setRecentBlogText(this.textView, (String) obj);
            case 12:
                return HomeFragment.addCartProductsLabel(this.textView, (String) obj);
            case 13:
                return HomeFragment.bindBlogBannerText(this.textView, (String) obj);
            case 14:
                return HomeFragment.applyMainBannerText(this.textView, (String) obj);
            case 15:
                return HomeFragment.addCartProductsPriceText(this.textView, (String) obj);
            case 16:
                return HomeFragment.bindCartText(this.textView, (String) obj);
            case 17:
                return HomeFragment.addSaleProductsTitle(this.textView, (String) obj);
            case 18:
                return HomeFragment.addProductCategoriesLabel(this.textView, (String) obj);
            case 19:
                return HomeFragment.addPagesLabel(this.textView, (String) obj);
            case 20:
                return HomeFragment.addNewProductsTitle(this.textView, (String) obj);
            case 21:
                return HomeFragment.addNewProductsLabel(this.textView, (String) obj);
            case 22:
                return HomeFragment.applyNewProductsText(this.textView, (String) obj);
            case 23:
                return HomeFragment.addNewProductsPrice(this.textView, (String) obj);
            case 24:
                return HomeFragment.addNewProductsCaption(this.textView, (String) obj);
            case 25:
                return HomeFragment.setSectionLabelText(this.textView, (String) obj);
            case 26:
                return HomeFragment.applyNewProductText(this.textView, (String) obj);
            case 27:
                return HomeFragment.setFeaturedProductText(this.textView, (String) obj);
            case 28:
                return HomeFragment.bindFeaturedProductText(this.textView, (String) obj);
            // Stands for id 29 and every unlisted value.
            default:
                return HomeFragment.bindRecentProductText(this.textView, (String) obj);
        }
    }
}
