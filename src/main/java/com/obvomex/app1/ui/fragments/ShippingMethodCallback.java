/*
 * Forwards one value to one of five ShippingMethodFragment handlers chosen by kind. Kinds 0 and 1
 * take a String for a toast, kind 2 takes a List of coupons, and the rest take a Float amount.
 */
package com.obvomex.app1.ui.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Observer callback for the shipping method screen; kind selects the handler.
public final class ShippingMethodCallback implements Function1<Object, Object> {
    public final ShippingMethodFragment fragment;
    public final int kind;

    public ShippingMethodCallback(ShippingMethodFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // The Float casts do no numeric conversion, so a Double or Integer sent to kind 3 or above
        // throws ClassCastException. The List for kind 2 is raw, so its element type is not
        // checked here.
        switch (kind) {
            case 0:
                return ShippingMethodFragment
                        .showTranslatedToastMessage(fragment, (String) data);
            case 1:
                return ShippingMethodFragment
                        .showTranslatedToast(fragment, (String) data);
            case 2:
                return ShippingMethodFragment
                        .addCoupons(fragment, (List) data);
            case 3:
                return ShippingMethodFragment
                        .setCouponsTotal(fragment, (Float) data);
            default:
                return ShippingMethodFragment
                        .setTotalAmount(fragment, (Float) data);
        }
    }
}
