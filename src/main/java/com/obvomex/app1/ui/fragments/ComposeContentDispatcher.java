/*
 * Compose content lambda for list items across three fragments: it holds a fragment, one item and
 * its index, and on each invoke passes them with the Composer and int to the item renderer that
 * the kind selects.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import com.obvomex.app1.base.BaseFragment;
import com.obvomex.app1.network.models.asyncDashboard.Attribute;
import com.obvomex.app1.network.models.asyncDashboard.Value;
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData;

import kotlin.jvm.functions.Function2;

public final class ComposeContentDispatcher implements Function2 {
    /**
     * 0 renders a checkout field, 1 a product attribute, 2 an attribute value, any other a review;
     * each case casts fragment and value to its own types, so mismatched constructor arguments
     * throw ClassCastException in invoke.
     */
    public final int kind;
    public final BaseFragment fragment;
    public final int position;
    public final Object value;

    public ComposeContentDispatcher(BaseFragment baseFragment, Object obj, int i, int i2) {
        this.kind = i2;
        this.fragment = baseFragment;
        this.value = obj;
        // Index of the item, passed through to the renderer unchanged.
        this.position = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CheckoutFieldEditorFragmentCompose.checkoutFieldItem((CheckoutFieldEditorFragmentCompose) this.fragment, (CustomCheckoutField) this.value, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ProductDetailsFragment.attributeItemContent((ProductDetailsFragment) this.fragment, (Attribute) this.value, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ProductDetailsFragment.attributeValueItemContent((ProductDetailsFragment) this.fragment, (Value) this.value, this.position, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ReviewsFragmentNew.onCreateView$lambda$10$lambda$6$lambda$5((ReviewsFragmentNew) this.fragment, (ReviewRatingData) this.value, this.position, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
