/*
 * Forwards one observed value, with the fragment first, to one of nineteen static
 * OrderDetailsFragment handlers chosen by kind. Eighteen of them are label setters that take a
 * String. Only kind 11 takes a CreateOrderResponse, which it passes to onCreateOrderResponse. Each
 * call returns the handler's result unchanged.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.order.CreateOrderResponse;

import kotlin.jvm.functions.Function1;

// Observer callback for the order details screen; kind selects the handler.
public final class OrderDetailsCallback implements Function1<Object, Object> {
    /**
     * Every handler receives this instance as its first argument.
     */
    public final OrderDetailsFragment fragment;
    public final int kind;

    public OrderDetailsCallback(OrderDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // Kinds do not follow the order of the labels. For example, billing address is 10, the
        // order response is 11 and shipping address is 12, so find a kind in the switch and do not
        // infer it from its neighbours.
        switch (kind) {
            case 0:
                return OrderDetailsFragment
                        .setOrderNumberLabel(fragment, (String) data);
            case 1:
                return OrderDetailsFragment
                        .setOrderDateLabel(fragment, (String) data);
            case 2:
                return OrderDetailsFragment
                        .setOrderStatusLabel(fragment, (String) data);
            case 3:
                return OrderDetailsFragment
                        .setPaymentMethodLabel(fragment, (String) data);
            case 4:
                return OrderDetailsFragment
                        .setShippingMethodLabel(fragment, (String) data);
            case 5:
                return OrderDetailsFragment
                        .setSubtotalLabel(fragment, (String) data);
            case 6:
                return OrderDetailsFragment
                        .setShippingLabel(fragment, (String) data);
            case 7:
                return OrderDetailsFragment
                        .setTaxLabel(fragment, (String) data);
            case 8:
                return OrderDetailsFragment
                        .setTotalLabel(fragment, (String) data);
            case 9:
                return OrderDetailsFragment
                        .setDiscountLabel(fragment, (String) data);
            case 10:
                return OrderDetailsFragment
                        .setBillingAddressLabel(fragment, (String) data);
            // The only kind whose argument is not a String. Sending a String here, or a
            // CreateOrderResponse to any other kind, throws ClassCastException.
            case 11:
                return OrderDetailsFragment
                        .onCreateOrderResponse(fragment, (CreateOrderResponse) data);
            case 12:
                return OrderDetailsFragment
                        .setShippingAddressLabel(fragment, (String) data);
            case 13:
                return OrderDetailsFragment
                        .setEmailLabel(fragment, (String) data);
            case 14:
                return OrderDetailsFragment
                        .setPhoneLabel(fragment, (String) data);
            case 15:
                return OrderDetailsFragment
                        .setNoteLabel(fragment, (String) data);
            case 16:
                return OrderDetailsFragment
                        .setProductsLabel(fragment, (String) data);
            case 17:
                return OrderDetailsFragment
                        .setQuantityLabel(fragment, (String) data);
            // Catches kind 18 and every unlisted value, so an out-of-range kind sets the price
            // label.
            default:
                return OrderDetailsFragment
                        .setPriceLabel(fragment, (String) data);
        }
    }
}
