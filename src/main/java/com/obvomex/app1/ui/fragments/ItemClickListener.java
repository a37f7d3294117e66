/*
 * Sends dropdown item selections to a form fragment's static handler along with a Kotlin callback.
 * Kind 0 goes to AdditionalFieldFragment, and any other kind goes to CheckoutFieldEditorFragment.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements AdapterView.OnItemClickListener
{
    public final int kind;
    public final Function1 function;

    public ItemClickListener(Function1 function1 , int id)
    {
        this.kind = id;
        this.function = function1;
    }

    @Override
    public final void onItemClick(AdapterView adapterView , View view , int i , long rowId)
    {
        // The adapter view, clicked row view, position and row id all pass through unchanged.
        switch (this.kind)
        {
            case 0:
                AdditionalFieldFragment.handleDropdownItemClick(this.function , adapterView , view , i , rowId);
                return;
            default:
                CheckoutFieldEditorFragment.onDropdownItemSelected(this.function , adapterView , view , i , rowId);
                return;
        }
    }
}
