/*
 * Deferred action whose four Object slots mean different things depending on kind. Kind 0 marks
 * one option in a list as selected, reports its name through a callback and republishes the list
 * into a compose state. Any other kind passes a Handler, a SplashDataRunnable and DefaultData to
 * SplashFragment.completeFontLoading.
 */
package com.obvomex.app1.ui.fragments;

import android.os.Handler;

import androidx.compose.runtime.MutableState;

import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;
import com.obvomex.app1.network.models.defaultData.DefaultData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Deferred action whose captured values are interpreted according to kind.
public final class FragmentInvokeAction implements Function0<Object> {
    /**
     * For kind 0 the slots hold an ArrayList of MultipleOptionData, a Function1, the picked
     * MultipleOptionData and a MutableState. For other kinds they hold a Handler, a
     * SplashDataRunnable, the SplashFragment and DefaultData.
     */
    public final Object list;
    public final Object callback;
    public final Object option;
    public final Object state;
    public final int kind;

    public FragmentInvokeAction(Object list, Object callback, Object option, Object state, int kind) {
        this.kind = kind;
        this.list = list;
        this.callback = callback;
        this.option = option;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                MutableState state = (MutableState) this.state;
                MultipleOptionData picked = (MultipleOptionData) option;
                // Copies the list so the state receives a new list object. The elements are the
                // same objects, so setSelected also changes the caller's items.
                ArrayList<MultipleOptionData> options = new ArrayList<>((ArrayList<MultipleOptionData>) list);
                // Selection is matched by name. With options A, B and C and B picked, only B ends
                // up selected. Options that share a name are all marked selected.
                for (MultipleOptionData optionData : options) optionData.setSelected(optionData.getName().equals(picked.getName()));
                ((Function1) callback).invoke(picked.getName());
                // Under Compose's default structural equality, a list with the same elements would
                // count as unchanged. Writing an empty list first makes the final write a real
                // change.
                state.setValue(new ArrayList<>());
                state.setValue(options);
                return kotlin.Unit.INSTANCE;
            // Any kind other than 0 completes splash font loading.
            default:
                ((SplashFragment) option).completeFontLoading(
                        (Handler) list,
                        (SplashDataRunnable) callback,
                        (DefaultData) this.state); return kotlin.Unit.INSTANCE;
        }
    }
}
