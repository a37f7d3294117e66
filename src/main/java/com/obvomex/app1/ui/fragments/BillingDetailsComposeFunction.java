/*
 * Bundles the billing-details Compose screen's one-argument callbacks into one Function1 class
 * keyed by a type code. Codes 0 to 2, 4, 5 and 7 to 12 forward edited text for a single address or
 * contact field. Codes 3 and 6 draw the top and bottom borders into a DrawScope. Code 13 and the
 * default handle the message text and the billing resource on the compose object itself. invoke
 * casts its argument to the type the chosen handler takes.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class BillingDetailsComposeFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final BillingDetailsFragmentCompose compose;

    public BillingDetailsComposeFunction(BillingDetailsFragmentCompose billingDetailsFragmentCompose, int i) {
        this.type = i;
        this.compose = billingDetailsFragmentCompose;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1.onFirstNameChange(this.compose, (String) obj);
            case 1:
                return BillingDetailsFragmentCompose$displayUi$1.onLastNameChange(this.compose, (String) obj);
            case 2:
                return BillingDetailsFragmentCompose$displayUi$1.onCompanyChange(this.compose, (String) obj);
            case 3:
                // The argument here is a DrawScope, not a String, so text passed with code 3 or 6
                // throws ClassCastException.
                return BillingDetailsFragmentCompose$displayUi$1.drawTopBorder(this.compose, (DrawScope) obj);
            case 4:
                return BillingDetailsFragmentCompose$displayUi$1.onAddressLine1Change(this.compose, (String) obj);
            case 5:
                return BillingDetailsFragmentCompose$displayUi$1.onAddressLine2Change(this.compose, (String) obj);
            case 6:
                return BillingDetailsFragmentCompose$displayUi$1.drawBottomBorder(this.compose, (DrawScope) obj);
            case 7:
                return BillingDetailsFragmentCompose$displayUi$1.onCityChange(this.compose, (String) obj);
            case 8:
                return BillingDetailsFragmentCompose$displayUi$1.onStateChange(this.compose, (String) obj);
            case 9:
                return BillingDetailsFragmentCompose$displayUi$1.onPostcodeChange(this.compose, (String) obj);
            case 10:
                return BillingDetailsFragmentCompose$displayUi$1.onCountryChange(this.compose, (String) obj);
            case 11:
                return BillingDetailsFragmentCompose$displayUi$1.onEmailChange(this.compose, (String) obj);
            case 12:
                return BillingDetailsFragmentCompose$displayUi$1.onPhoneChange(this.compose, (String) obj);
            case 13:
                // Codes 13 and up call methods on BillingDetailsFragmentCompose itself rather than
                // on BillingDetailsFragmentCompose$displayUi$1.
                return BillingDetailsFragmentCompose.onMessageText(this.compose, (String) obj);
            default:
                // Every code above 13, and every negative code, is treated as the Resource
                // callback.
                return BillingDetailsFragmentCompose.onBillingResource(this.compose, (Resource) obj);
        }
    }

}
