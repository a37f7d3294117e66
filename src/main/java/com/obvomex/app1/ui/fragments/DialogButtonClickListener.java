package com.obvomex.app1.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes an AlertDialog when a button is clicked. Kinds 0 to 3 call dismiss, and any other kind
 * calls cancel.
 */
public final class DialogButtonClickListener implements View.OnClickListener
{
    public final int kind;
    public final AlertDialog dialog;

    public DialogButtonClickListener(AlertDialog alertDialog , int id)
    {
        this.kind = id;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            // Kinds 0 to 3 share the same behaviour, so a new kind that should only dismiss can
            // reuse any of these values.
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            default:
                // cancel also notifies the dialog's cancel listener, if one is set, before the
                // dialog is dismissed; this is why the default differs from the other kinds.
                this.dialog.cancel();
                return;
        }
    }
}
