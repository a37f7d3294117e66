/*
 * Zero-argument action holding three captured objects whose types depend on classId. Id 0
 * validates billing and shipping data for the address screen, id 1 builds a date field's content,
 * and any other id passes default data and a String to an error fragment. The constructor order is
 * first, second, id, third, so each call must place objects where its case casts them.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import com.obvomex.app1.network.models.defaultData.DefaultData;
import com.obvomex.app1.network.models.userProfile.Billing;
import com.obvomex.app1.network.models.userProfile.Shipping;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ThreeArgAction implements Function0 {
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    public ThreeArgAction(Object first, Object second, int i, Object third) {
        this.classId = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return AddressFragmentCompose$inflateAddressDetails$1.validateAndContinue((Billing) this.first, (AddressFragmentCompose) this.second, (Shipping) this.third);
            case 1:
                return CheckoutFieldEditorFragmentCompose.addDateViewContent((CheckoutFieldEditorFragmentCompose) this.first, (MutableState) this.second, (Function1) this.third);
            default:
                ((DefaultErrorFragment) this.third).handleDefaultSuccess((DefaultData) this.first, (String) this.second, (DefaultErrorFragment) this.third); return kotlin.Unit.INSTANCE;
        }
    }
}
