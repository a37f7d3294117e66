/*
 * Zero-argument action that holds two captured objects and, by classId, passes them to a radio or
 * checkbox toggle, a dropdown-state builder, or the splash fragment's initialization step. What
 * first and second mean depends on the id, so each constructor call must place the objects in the
 * order its case casts them.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;
import com.obvomex.app1.network.models.defaultData.DefaultData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredStateAction implements Function0 {
    public final int classId;
    public final Object first;
    public final Object second;

    public DeferredStateAction(int i, Object first, Object second) {
        this.classId = i;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes the id at 3 and puts the function in first and the state in second, the slots that
     * case 3 reads.
     */
    public DeferredStateAction(MutableState mutableState, Function1 function1) {
        this.classId = 3;
        this.second = mutableState;
        this.first = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return AddressFragmentCompose$inflateAddressDetails$1.toggleRadioSelection((AddressFragmentCompose) this.first, (MutableState) this.second);
            case 1:
                return BillingDetailsFragmentCompose$displayUi$1.toggleUpdateProfileRadio((BillingDetailsFragmentCompose) this.first, (MutableState) this.second);
            case 2:
                return ShippingDetailsFragmentCompose$createUi$1.toggleUpdateProfileSelection((ShippingDetailsFragmentCompose) this.first, (MutableState) this.second);
            case 3:
                return CheckoutFieldEditorFragmentCompose.checkBoxToggled((MutableState) this.second, (Function1) this.first);
            case 4:
                return CheckoutFieldEditorFragmentCompose.addDropdownFieldState((CustomCheckoutField) this.first, (MutableState) this.second);
            // Ids 5 and up and negative ids land here. second must be a SplashFragment and first a
            // DefaultData, and the branch returns Unit itself.
            default:
                ((SplashFragment) this.second).processInitialization((DefaultData) this.first); return kotlin.Unit.INSTANCE;
        }
    }
}
