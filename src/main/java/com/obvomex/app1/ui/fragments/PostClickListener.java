/*
 * Runnable that applies a font through AdditionalFieldFragment to a stored view and its EditText,
 * choosing the helper by variant.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class PostClickListener implements Runnable {
    public final int variant;
    public final AdditionalFieldFragment fragment;
    public final EditText editText;
    /**
     * Stored as a plain View and cast on run: variant 0 needs a TextInputLayout and any other
     * value a TextView, so a mismatched view throws ClassCastException only when the runnable
     * executes, not at construction.
     */
    public final View targetView;

    public PostClickListener(AdditionalFieldFragment additionalFieldFragment, View view, EditText editText, int i) {
        this.variant = i;
        this.fragment = additionalFieldFragment;
        this.targetView = view;
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                EditText editText = this.editText;
                AdditionalFieldFragment.applyFontToMultiSelect(this.fragment, (TextInputLayout) this.targetView, editText);
                break;
            default:
                EditText editText2 = this.editText;
                AdditionalFieldFragment.applyFontToTextArea(this.fragment, (TextView) this.targetView, editText2);
                break;
        }
    }
}
