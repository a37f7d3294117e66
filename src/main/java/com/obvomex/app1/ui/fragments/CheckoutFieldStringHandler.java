package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;

import kotlin.jvm.functions.Function1;

/**
 * Passes the string entered for one checkout field to the handler that classId selects. Both
 * fields are final, so the target cannot change after construction.
 */
public final class CheckoutFieldStringHandler implements Function1 {
    public final int classId;
    public final CustomCheckoutField field;

    public CheckoutFieldStringHandler(CustomCheckoutField field, int i) {
        this.classId = i;
        this.field = field;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 28 each map to one handler. Any other id, including negative ones, falls to the
        // default and reaches the billing date handler without raising an error.
        switch (this.classId) {
            case 0:
                // The argument must be a String or null. Any other type throws ClassCastException
                // before the handler runs, and null passes the cast unchanged.
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputE(
                        this.field, (String) obj);
            case 1:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputB(
                        this.field, (String) obj);
            case 2:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputJ(
                        this.field, (String) obj);
            case 3:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputG(
                        this.field, (String) obj);
            case 4:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputA(
                        this.field, (String) obj);
            case 5:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputD(
                        this.field, (String) obj);
            case 6:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputI(
                        this.field, (String) obj);
            case 7:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputC(
                        this.field, (String) obj);
            case 8:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1$1$1$1$1$2.storeInputF(
                        this.field, (String) obj);
            case 9:
                // Ids 9 to 16 go to AdditionalFieldFragment. Ids 17 to 28 and the default go to
                // CheckoutFieldEditorFragment. Renumbering an id changes which fragment receives
                // the value.
                return AdditionalFieldFragment.storeFieldInputFromZeta(this.field, (String) obj);
            case 10:
                return AdditionalFieldFragment.storeFieldInputFromEta(this.field, (String) obj);
            case 11:
                return AdditionalFieldFragment.storeFieldInputFromBeta(this.field, (String) obj);
            case 12:
                return AdditionalFieldFragment.storeFieldInputFromEpsilon(this.field, (String) obj);
            case 13:
                return AdditionalFieldFragment.storeFieldInputFromGamma(this.field, (String) obj);
            case 14:
                return AdditionalFieldFragment.storeFieldInputFromDelta(this.field, (String) obj);
            case 15:
                return AdditionalFieldFragment.storeFieldInputFromTheta(this.field, (String) obj);
            case 16:
                return AdditionalFieldFragment.storeFieldInputFromAlpha(this.field, (String) obj);
            case 17:
                return CheckoutFieldEditorFragment.bindShippingFieldInputEmail(this.field, (String) obj);
            case 18:
                return CheckoutFieldEditorFragment.bindShippingFieldInputState(this.field, (String) obj);
            case 19:
                return CheckoutFieldEditorFragment.bindShippingFieldInputRadio(this.field, (String) obj);
            case 20:
                return CheckoutFieldEditorFragment.bindShippingFieldInputPhone(this.field, (String) obj);
            case 21:
                return CheckoutFieldEditorFragment.bindShippingFieldInputSelect(this.field, (String) obj);
            case 22:
                return CheckoutFieldEditorFragment.bindShippingFieldInputCountry(this.field, (String) obj);
            case 23:
                return CheckoutFieldEditorFragment.bindBillingFieldInputEmail(this.field, (String) obj);
            case 24:
                return CheckoutFieldEditorFragment.bindBillingFieldInputName(this.field, (String) obj);
            case 25:
                return CheckoutFieldEditorFragment.bindBillingFieldInputText(this.field, (String) obj);
            case 26:
                return CheckoutFieldEditorFragment.bindBillingFieldInputCountry(this.field, (String) obj);
            case 27:
                return CheckoutFieldEditorFragment.bindBillingFieldInputCity(this.field, (String) obj);
            case 28:
                return CheckoutFieldEditorFragment.bindBillingFieldInputPostcode(this.field, (String) obj);
            // Stands for id 29 and every unlisted value.
            default:
                return CheckoutFieldEditorFragment.bindBillingFieldInputDate(this.field, (String) obj);
        }
    }
}
