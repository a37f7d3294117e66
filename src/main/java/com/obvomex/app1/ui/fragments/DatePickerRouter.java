/*
 * Formats the picked date as day, month and year, joined by a slash and a space, and passes that
 * text to a callback.
 */
package com.obvomex.app1.ui.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DatePickerRouter implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final Function1 callback;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                // DatePicker months are zero-based, hence month + 1: day 9 with month index 11 in
                // year Y produces "9/ 12/ Y". Every mode builds the same string.
                this.callback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
                return;
            case 1:
                this.callback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
                return;
            default:
                this.callback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
                return;
        }
    }

    public DatePickerRouter(Function1 callback, int i) {
        this.mode = i;
        this.callback = callback;
    }
}
