/*
 * Receives a string and hands it, with the stored TextView and fragment, to one of two
 * AdditionalFieldFragment static methods, returning whatever that method returns.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class AdditionalFieldTextRouter implements Function1 {
    public final int mode;
    public final TextView view;
    public final AdditionalFieldFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        TextView textView = this.view;
        AdditionalFieldFragment additionalFieldFragment = this.fragment;
        String str = (String) obj;
        switch (i) {
            // Mode 0 sets the heading text and any other mode sets the radio heading; a non-string
            // argument fails the String cast with ClassCastException.
            case 0:
                return AdditionalFieldFragment.setHeadingText(textView, additionalFieldFragment, str);
            default:
                return AdditionalFieldFragment.setRadioHeading(textView, additionalFieldFragment, str);
        }
    }

    public AdditionalFieldTextRouter(int i, TextView textView, AdditionalFieldFragment additionalFieldFragment) {
        this.mode = i;
        this.view = textView;
        this.fragment = additionalFieldFragment;
    }
}
