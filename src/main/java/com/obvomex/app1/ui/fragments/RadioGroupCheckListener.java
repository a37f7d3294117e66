/*
 * When a radio button in a group is checked, passes the list item at that button's position among
 * the group's children to the callback.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Function1 function;
    public final List list;

    public RadioGroupCheckListener(Function1 function1, List list, int i) {
        this.kind = i;
        this.function = function1;
        this.list = list;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.kind) {
            case 0:
                // A checked button that is the group's third child gives index 2, so list.get(2)
                // goes to the callback; the list must follow the child order, and an id matching
                // no child gives index -1, making get throw.
                this.function.invoke(this.list.get(radioGroup.indexOfChild(radioGroup.findViewById(i))));
                return;
            default:
                this.function.invoke(this.list.get(radioGroup.indexOfChild(radioGroup.findViewById(i))));
                return;
        }
    }
}
