/*
 * Text-setting callback for a cart row holder. invoke casts the argument to String and writes it
 * into the title view for keys 0 and 1, or into the variations view for any other key, then
 * returns Unit.
 */
package com.obvomex.app1.ui.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CartHolderCallback implements Function1 {
    public final int key;
    public final CartAdapter.CustomViewHolder holder;

    public CartHolderCallback(CartAdapter.CustomViewHolder customViewHolder, int key) {
        this.key = key;
        this.holder = customViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                this.holder.getCartTitle().setText((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.holder.getCartTitle().setText((String) obj);
                return Unit.INSTANCE;
            default:
                this.holder.getCartVariations().setText((String) obj);
                return Unit.INSTANCE;
        }
    }
}
