/*
 * Holds an ImageView and a RelativeLayout and, depending on mode, either updates cart state on
 * them or simulates a tap on the image; it returns Unit.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeImageLayoutRouter implements Function1 {
    public final int mode;
    public final ImageView view;
    public final RelativeLayout layout;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        ImageView imageView = this.view;
        RelativeLayout relativeLayout = this.layout;
        switch (i) {
            // Mode 0 reads the argument as a Boolean and passes it to the cart-state handler;
            // other modes ignore the argument and call performClick, which runs the image's own
            // click listener.
            case 0:
                SaleProductCartClickHandler.Companion.onCartState(imageView, relativeLayout, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            default:
                imageView.performClick();
                return Unit.INSTANCE;
        }
    }

    public HomeImageLayoutRouter(ImageView imageView, RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.view = imageView;
        this.layout = relativeLayout;
    }
}
