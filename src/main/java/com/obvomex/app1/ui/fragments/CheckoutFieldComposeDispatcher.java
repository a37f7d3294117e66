/*
 * Adapts one checkout field to a Compose content lambda: Compose calls invoke with its Composer
 * and an int, and the kind chosen at construction picks which CheckoutFieldEditorFragmentCompose
 * block renders the field. The fragment, field, callback and position are captured once and passed
 * unchanged to every block, so all field types share one calling shape.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CheckoutFieldComposeDispatcher implements Function2 {
    /**
     * Picks the block: 0 text area, 1 number, 2 email, 3 phone, 4 password, 5 select, 6 radio, 7
     * checkbox, 8 date; any other value goes to the plain text block.
     */
    public final int kind;
    public final CheckoutFieldEditorFragmentCompose compose;
    public final CustomCheckoutField field;
    /**
     * Callback handed through to the chosen block as is; what it receives is decided by that
     * block.
     */
    public final Function1 function;
    /**
     * Index of the field, forwarded to the block next to the field itself.
     */
    public final int position;

    public CheckoutFieldComposeDispatcher(CheckoutFieldEditorFragmentCompose compose, CustomCheckoutField field, Function1 function, int i, int i2) {
        this.kind = i2;
        this.compose = compose;
        this.field = field;
        this.function = function;
        this.position = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CheckoutFieldEditorFragmentCompose.textAreaFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return CheckoutFieldEditorFragmentCompose.numberFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return CheckoutFieldEditorFragmentCompose.emailFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return CheckoutFieldEditorFragmentCompose.phoneFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return CheckoutFieldEditorFragmentCompose.passwordFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return CheckoutFieldEditorFragmentCompose.selectFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return CheckoutFieldEditorFragmentCompose.radioFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return CheckoutFieldEditorFragmentCompose.checkboxFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                return CheckoutFieldEditorFragmentCompose.dateFieldBlock(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return CheckoutFieldEditorFragmentCompose.textFieldBlock$lambda$8$lambda$16$lambda$7$lambda$4(this.compose, this.field, this.function, this.position, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
