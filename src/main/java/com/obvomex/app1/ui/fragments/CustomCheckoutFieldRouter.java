package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;

import kotlin.jvm.functions.Function1;

/**
 * Passes a string value, together with the captured checkout field, to the binder chosen by mode.
 */
public final class CustomCheckoutFieldRouter implements Function1 {
    public final int mode;
    public final CustomCheckoutField field;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return CheckoutFieldEditorFragment.bindBillingFieldInputDateB(this.field, (String) obj);
            case 1:
                return CheckoutFieldEditorFragment.bindBillingFieldInputPassword(this.field, (String) obj);
            case 2:
                return CheckoutFieldEditorFragment.bindBillingFieldInputAddress(this.field, (String) obj);
            case 3:
                return CheckoutFieldEditorFragment.bindShippingFieldInputLastName(this.field, (String) obj);
            case 4:
                return CheckoutFieldEditorFragment.bindShippingFieldInputCheckbox(this.field, (String) obj);
            case 5:
                return CheckoutFieldEditorFragment.bindShippingFieldInputTextArea(this.field, (String) obj);
            default:
                return CheckoutFieldEditorFragment.bindShippingFieldInputHeading(this.field, (String) obj);
        }
    }

    public CustomCheckoutFieldRouter(CustomCheckoutField customCheckoutField, int i) {
        this.mode = i;
        this.field = customCheckoutField;
    }
}
