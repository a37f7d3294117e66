/*
 * Binds one row of a multiple-choice list. Given the row's view and its MultipleOptionData item,
 * it fills the chkName checkbox with the option's name and selection state. It then attaches a
 * listener that writes later taps back to the matching entry in the shared options list. Both ids
 * run identical code.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.CheckBox;

import com.obvomex.app1.R;
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class OptionsFunction4 implements Function4 {
    public final int id;
    /**
     * Shared with the list's owner, so selection changes made by the listener are visible to
     * whoever reads this list.
     */
    public final ArrayList options;

    public OptionsFunction4(ArrayList arrayList, int id) {
        this.id = id;
        this.options = arrayList;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object position, Object item, Object payloads, Object view) {
        switch (this.id) {
            case 0: {
                CheckBox chkName = ((View) view).findViewById(R.id.chkName);
                chkName.setText(((MultipleOptionData) item).getName());
                chkName.setChecked(((MultipleOptionData) item).isSelected());
                // The option is found by comparing its name with the checkbox's current text, so
                // names should be unique and one must match. With options A and B, ticking the B
                // box sets only B's selected flag.
                chkName.setOnCheckedChangeListener((button, isChecked) -> ((ArrayList<MultipleOptionData>) this.options).stream()
                        .filter(option -> option.getName().equals(chkName.getText())).findFirst().get().setSelected(isChecked));
                return Unit.INSTANCE;
            }
            default: {
                CheckBox chkName = ((View) view).findViewById(R.id.chkName);
                chkName.setText(((MultipleOptionData) item).getName());
                chkName.setChecked(((MultipleOptionData) item).isSelected());
                chkName.setOnCheckedChangeListener((button, isChecked) -> ((ArrayList<MultipleOptionData>) this.options).stream()
                        .filter(option -> option.getName().equals(chkName.getText())).findFirst().get().setSelected(isChecked));
                return Unit.INSTANCE;
            }
        }
    }
}
