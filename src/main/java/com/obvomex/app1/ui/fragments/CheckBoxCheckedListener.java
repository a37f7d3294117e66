/*
 * Keeps a list of MultipleOptionData in step with a checkbox: when the box's checked state
 * changes, the option whose name equals the box's label gets its selected flag set to match.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final CheckBox box;
    /**
     * The caller's own list is stored by reference, so setSelected changes the same objects the
     * caller later reads.
     */
    public final ArrayList list;

    public CheckBoxCheckedListener(ArrayList arrayList, CheckBox checkBox, int i) {
        this.kind = i;
        this.list = arrayList;
        this.box = checkBox;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                ((MultipleOptionData) CollectionsKt.first(this.list, item -> Objects.equals(((MultipleOptionData) item).getName(), this.box.getText()))).setSelected(z);
                return;
            case 1:
                ((MultipleOptionData) CollectionsKt.first(this.list, item -> Objects.equals(((MultipleOptionData) item).getName(), this.box.getText()))).setSelected(z);
                return;
            default:
                ((MultipleOptionData) CollectionsKt.first(this.list, item -> Objects.equals(((MultipleOptionData) item).getName(), this.box.getText()))).setSelected(z);
                return;
        }
    }
}
