/*
 * Serves two roles for the checkout field editor. With kind 0 it builds lazy list content by
 * passing the LazyListScope to buildCheckoutFieldItems. With any other kind it passes a loaded
 * Resource to onCheckoutFieldsLoaded.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.foundation.lazy.LazyListScope;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

// Callback of the checkout field editor; kind selects the handler.
public final class CheckoutFieldsCallback implements Function1<Object, Object> {
    public final CheckoutFieldEditorFragmentCompose fragment;
    public final int kind;

    public CheckoutFieldsCallback(CheckoutFieldEditorFragmentCompose fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // The target's return value is passed back unchanged. A LazyListScope sent to a non-zero
        // kind fails the Resource cast.
        switch (kind) {
            case 0:
                return CheckoutFieldEditorFragmentCompose$inflateCheckoutFields$1
                        .buildCheckoutFieldItems(fragment, (LazyListScope) data);
            default:
                return CheckoutFieldEditorFragmentCompose
                        .onCheckoutFieldsLoaded(fragment, (Resource) data);
        }
    }
}
