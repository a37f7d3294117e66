/*
 * One-argument callback for the Compose shipping details screen that forwards its value and the
 * captured fragment to a static handler chosen by kind. Kinds 0 to 7 go to handlers in
 * ShippingDetailsFragmentCompose$createUi$1, while 8, 9 and any other value go to
 * ShippingDetailsFragmentCompose itself.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ShippingDetailsComposeCallback implements Function1 {
    public final int kind;
    /**
     * The fragment handed to every handler as its first argument.
     */
    public final ShippingDetailsFragmentCompose compose;

    public ShippingDetailsComposeCallback(ShippingDetailsFragmentCompose shippingDetailsFragmentCompose, int i) {
        this.kind = i;
        this.compose = shippingDetailsFragmentCompose;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 3 receives a DrawScope, so it serves a drawing callback; kinds 0 to 2 and 4 to 9
        // receive Strings, and any other kind a Resource. A value of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$6$lambda$3(this.compose, (String) obj);
            case 1:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$9$lambda$6(this.compose, (String) obj);
            case 2:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$6$lambda$4(this.compose, (String) obj);
            case 3:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$2(this.compose, (DrawScope) obj);
            case 4:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$9$lambda$4(this.compose, (String) obj);
            case 5:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$6$lambda$2(this.compose, (String) obj);
            case 6:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$9$lambda$5(this.compose, (String) obj);
            case 7:
                return ShippingDetailsFragmentCompose$createUi$1.createUi$lambda$9$lambda$7(this.compose, (String) obj);
            case 8:
                return ShippingDetailsFragmentCompose.createUi$lambda$17(this.compose, (String) obj);
            case 9:
                return ShippingDetailsFragmentCompose.createUi$lambda$16(this.compose, (String) obj);
            default:
                return ShippingDetailsFragmentCompose.createUi$lambda$12(this.compose, (Resource) obj);
        }
    }
}
