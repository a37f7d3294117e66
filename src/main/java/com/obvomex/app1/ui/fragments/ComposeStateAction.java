/*
 * No-argument action that runs a confirm step over shared Compose state, for either the checkout
 * field editor or the profile editor. Each constructor sets the kind and places its arguments into
 * the same fields, so invoke can hand them back in the order each handler takes.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeStateAction implements Function0 {
    public final int kind;
    public final MutableState nameState;
    public final Object owner;
    public final Object stateHolder;
    public final MutableState valueState;
    public final MutableState flagState;

    public ComposeStateAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, EditProfileFragmentCompose editProfileFragmentCompose) {
        // Kind 1, profile editor: stateHolder holds a fourth MutableState and owner holds the
        // fragment.
        this.kind = 1;
        this.nameState = mutableState;
        this.valueState = mutableState2;
        this.flagState = mutableState3;
        this.stateHolder = mutableState4;
        this.owner = editProfileFragmentCompose;
    }

    public ComposeStateAction(MutableState mutableState, CheckoutFieldEditorFragmentCompose checkoutFieldEditorFragmentCompose, MutableState mutableState2, MutableState mutableState3, Function1 function1) {
        // Kind 0, checkout field dialog: stateHolder holds the fragment and owner the callback,
        // the reverse of the other constructor, and invoke casts them to match.
        this.kind = 0;
        this.nameState = mutableState;
        this.stateHolder = checkoutFieldEditorFragmentCompose;
        this.valueState = mutableState2;
        this.flagState = mutableState3;
        this.owner = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CheckoutFieldEditorFragmentCompose.onFieldDialogConfirm(this.nameState, (CheckoutFieldEditorFragmentCompose) this.stateHolder, this.valueState, this.flagState, (Function1) this.owner);
            default:
                return EditProfileFragmentCompose.createUi$lambda$8(this.nameState, this.valueState, this.flagState, (MutableState) this.stateHolder, (EditProfileFragmentCompose) this.owner);
        }
    }
}
