/*
 * Handles clicks on a multi-select field: it holds the edit text, option list, owning fragment and
 * callback, and on each click hands them, with the clicked view, to the multi-select handler of
 * either AdditionalFieldFragment or CheckoutFieldEditorFragment.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.obvomex.app1.base.BaseFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class FieldClickListener implements View.OnClickListener {
    public final int mode;
    public final EditText text;
    public final ArrayList list;
    public final BaseFragment fragment;
    public final Function1 function;

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        EditText editText = this.text;
        ArrayList arrayList = this.list;
        BaseFragment baseFragment = this.fragment;
        Function1 callback = this.function;
        switch (i) {
            // The fragment is stored as BaseFragment and cast per mode, so mode 0 needs an
            // AdditionalFieldFragment and any other mode a CheckoutFieldEditorFragment; a mismatch
            // throws ClassCastException at click time, not at construction.
            case 0:
                AdditionalFieldFragment.handleMultiSelectClick(editText, arrayList, (AdditionalFieldFragment) baseFragment, (Function1) callback, view);
                return;
            default:
                CheckoutFieldEditorFragment.onMultiSelectClick(editText, arrayList, (CheckoutFieldEditorFragment) baseFragment, (Function1) callback, view);
                return;
        }
    }

    public FieldClickListener(EditText editText, ArrayList arrayList, BaseFragment baseFragment, Function1 callback, int i) {
        this.mode = i;
        this.text = editText;
        this.list = arrayList;
        this.fragment = baseFragment;
        this.function = callback;
    }
}
