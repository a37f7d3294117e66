/*
 * Routes a click to one of four static fragment handlers, using three untyped slots whose types
 * depend on the kind. Kinds 0 and 1 open a date picker for a form field, kind 2 handles an order
 * button, and any other kind confirms a title bar left-button action on the payments screen.
 */
package com.obvomex.app1.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.obvomex.app1.network.models.order.CreateOrderResponse;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class MultiActionClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind is the third argument, between the second and third slots; callers must match slot
     * types to the kind or the casts in onClick throw.
     */
    public MultiActionClickListener(Object first , Object second , int id , Object third)
    {
        this.kind = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            // Here the first slot holds the form fragment, the second the text input, and the
            // third the callback that receives the picked date.
            case 0:
                TextInputEditText additionalFieldInput = (TextInputEditText)this.second;
                Function1 additionalFieldCallback = (Function1)this.third;
                AdditionalFieldFragment.openDatePickerOnClick((AdditionalFieldFragment)this.first , additionalFieldInput , additionalFieldCallback , view);
                return;
            case 1:
                TextInputEditText checkoutFieldInput = (TextInputEditText)this.second;
                Function1 checkoutFieldCallback = (Function1)this.third;
                CheckoutFieldEditorFragment.onDateFieldClick((CheckoutFieldEditorFragment)this.first , checkoutFieldInput , checkoutFieldCallback , view);
                return;
            // For order details the slot order differs: the first slot holds the order response,
            // the second the fragment, and the third the button.
            case 2:
                AMSButtonComposeView button = (AMSButtonComposeView)this.third;
                OrderDetailsFragment.onOrderButtonClicked((CreateOrderResponse)this.first , (OrderDetailsFragment)this.second , button , view);
                return;
            // The second slot holds the left-button type, and the third holds the confirmation
            // dialog that the handler is given.
            default:
                AlertDialog dialog = (AlertDialog)this.third;
                PaymentsFragment.onLeftButtonConfirm((PaymentsFragment)this.first , (AMSTitleBar.LeftButtonType)this.second , dialog , view);
                return;
        }
    }
}
