/*
 * A single one-argument Kotlin function type that serves callbacks across many fragments: the
 * constructor stores one untyped target and a variant, and invoke casts both the target and the
 * argument to what the selected static method expects. Most variants pass a fragment and a
 * Resource to a result handler; others set text on a view or value object, copy a list, or load
 * data. Variant and target must be chosen together, since a target of the wrong class throws
 * ClassCastException only when the callback fires.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Pair;
import shared.ProductListUpdate;

import android.widget.CheckBox;

import com.obvomex.app1.databinding.LayoutCustomFieldTextareaBinding;
import com.obvomex.app1.network.Resource;
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel;
import com.obvomex.baselibrary.payments.AMSPaymentsComposeValue;
import com.obvomex.baselibrary.shipping.AMSShippingComposeValue;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ResourceCallback implements Function1 {
    public final int variant;
    /**
     * Its class depends on the variant: a fragment for most, but a textarea binding for 0, an
     * ArrayList for 2, a CheckBox for 6, an AMSPaymentsComposeValue for 18 and an
     * AMSShippingComposeValue for 24.
     */
    public final Object target;

    public ResourceCallback(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Example: new ResourceCallback(fragment, 9) routes invoke(resource) to
        // ForgotPasswordFragment.handleResource, with fragment cast to ForgotPasswordFragment.
        switch (this.variant) {
            case 0:
                return AdditionalFieldFragment.setTextAreaPlaceholder((LayoutCustomFieldTextareaBinding) this.target, (String) obj);
            case 1:
                return BillingDetailsFragment.onUpdateResult((BillingDetailsFragment) this.target, (Resource) obj);
            case 2:
                // Both the stored target and the argument must be ArrayLists, with the stored list
                // passed first.
                return CartFragment.copyCouponsToCoupons((ArrayList) this.target, (ArrayList) obj);
            case 3:
                return CategoryComposeFragment.handleCategoryResource((CategoryComposeFragment) this.target, (Resource) obj);
            case 4:
                return ChangePasswordFragment.handlePasswordChangeResult((ChangePasswordFragment) this.target, (Resource) obj);
            case 5:
                return CheckoutFieldEditorFragment.onCheckoutFieldsResource((CheckoutFieldEditorFragment) this.target, (Resource) obj);
            case 6:
                return CheckoutFieldEditorFragment.setCheckBoxText((CheckBox) this.target, (String) obj);
            case 7:
                ((DefaultErrorFragment) this.target).handleDefaultDataV2Result((DefaultErrorFragment) this.target, (Resource) obj); return kotlin.Unit.INSTANCE;
            case 8:
                return EditProfileFragment.handleResource((EditProfileFragment) this.target, (Resource) obj);
            case 9:
                return ForgotPasswordFragment.handleResource((ForgotPasswordFragment) this.target, (Resource) obj);
            case 10:
                // Variant 10 takes a CustomerLanguageModel, 19 a List and 20 a ProductListUpdate,
                // rather than a Resource or String.
                return LanguageFragment.onLanguageItemSelected((LanguageFragment) this.target, (CustomerLanguageModel) obj);
            case 11:
                return LanguageFragmentCompose.showSelectedLanguageToast((LanguageFragmentCompose) this.target, (String) obj);
            case 12:
                return MenuFragment.onSecondaryMenuResolved((MenuFragment) this.target, (Resource) obj);
            case 13:
                return MyAppsFragment.handleAdminLogoutResult((MyAppsFragment) this.target, (Resource) obj);
            case 14:
                return NewReviewFragment.handleSubmitResult((NewReviewFragment) this.target, (Resource) obj);
            case 15:
                return NewReviewFragmentNew.handleSubmitResult((NewReviewFragmentNew) this.target, (Resource) obj);
            case 16:
                return PageListComposeFragment.handleResource((PageListComposeFragment) this.target, (Resource) obj);
            case 17:
                return PageListFragment.resourceObserver((PageListFragment) this.target, (Resource) obj);
            case 18:
                return PaymentMethodFragment.setTranslatedText((AMSPaymentsComposeValue) this.target, (String) obj);
            case 19:
                return ProductFilterComposeFragment.loadFilterData((ProductFilterComposeFragment) this.target, (List) obj);
            case 20:
                return ProductSortFragment.onSortDataChanged((ProductSortFragment) this.target, (ProductListUpdate) obj);
            case 21:
                return ReviewsFragmentNew.onRatingDataResult((ReviewsFragmentNew) this.target, (Resource) obj);
            case 22:
                return SettingsFragment.handleResource((SettingsFragment) this.target, (Resource) obj);
            case 23:
                return ShippingDetailsFragment.handleUpdateResult((ShippingDetailsFragment) this.target, (Resource) obj);
            case 24:
                return ShippingMethodFragment.setValueText((AMSShippingComposeValue) this.target, (String) obj);
            // The default expects a Pair, so any unlisted variant value must be given one.
            default:
                return VariationSelectionFragment.setupVariationList((VariationSelectionFragment) this.target, (Pair) obj);
        }
    }
}
