/*
 * Handles the confirm button of a multi-select dialog. It builds a comma-separated string of the
 * names of the selected options, hands it to the callback, and then dismisses the dialog.
 */
package com.obvomex.app1.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function1;

public final class ListDialogClickListener implements View.OnClickListener
{
    public final int kind;
    /**
     * Expected to hold MultipleOptionData items; any other element type fails with
     * ClassCastException when the stream reads it.
     */
    public final ArrayList list;
    public final Function1 function;
    public final AlertDialog dialog;

    public ListDialogClickListener(ArrayList arrayList , Function1 function1 , AlertDialog alertDialog , int id)
    {
        this.kind = id;
        this.list = arrayList;
        this.function = function1;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            // All kinds run the same steps; only the local name differs.
            case 0:
                AlertDialog additionalFieldDialog = this.dialog;
                // Only selected options are kept, in list order, and joined with a comma and a
                // space: options A (selected), B (not selected) and C (selected) give "A, C". If
                // nothing is selected, the callback still receives a string, just one with no
                // names in it.
                this.function.invoke(((ArrayList<MultipleOptionData>) this.list).stream().filter(MultipleOptionData::isSelected)
                        .map(MultipleOptionData::getName).collect(Collectors.joining(", ")));
                // The dialog is dismissed only after the callback returns, so the callback runs
                // while the dialog is still showing, and an exception thrown by the callback
                // leaves the dialog open.
                additionalFieldDialog.dismiss();
                return;
            case 1:
                AlertDialog checkoutDialog = this.dialog;
                this.function.invoke(((ArrayList<MultipleOptionData>) this.list).stream().filter(MultipleOptionData::isSelected)
                        .map(MultipleOptionData::getName).collect(Collectors.joining(", ")));
                checkoutDialog.dismiss();
                return;
            default:
                AlertDialog composeDialog = this.dialog;
                this.function.invoke(((ArrayList<MultipleOptionData>) this.list).stream().filter(MultipleOptionData::isSelected)
                        .map(MultipleOptionData::getName).collect(Collectors.joining(", ")));
                composeDialog.dismiss();
                return;
        }
    }
}
