package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

/**
 * A row binder for multiple-choice options. The options list is captured without copying, so
 * binding sees its contents at bind time. Id 0 goes to AdditionalFieldFragment; any other id goes
 * to the checkout field editor.
 */
public final class OptionsFunction4 implements Function4 {
    public final int id;
    public final ArrayList options;

    public OptionsFunction4(ArrayList arrayList, int id) {
        this.id = id;
        this.options = arrayList;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object position, Object item, Object payloads, Object view) {
        switch (this.id) {
            case 0:
                return AdditionalFieldFragment.bindOptionItem(this.options, ((Integer) position).intValue(), (MultipleOptionData) item, (List) payloads, (View) view);
            default:
                return CheckoutFieldEditorFragmentCompose.bindOptionItem(this.options, ((Integer) position).intValue(), (MultipleOptionData) item, (List) payloads, (View) view);
        }
    }
}
