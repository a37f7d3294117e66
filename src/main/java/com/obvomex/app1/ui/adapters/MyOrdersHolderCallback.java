/*
 * Text-setting callback for an order row holder. Key 0 writes the String argument into the date
 * view unchanged. Any other key writes it into the status view after ViewUtils capitalizes its
 * first letter. Both return Unit.
 */
package com.obvomex.app1.ui.adapters;

import com.obvomex.app1.utililty.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MyOrdersHolderCallback implements Function1 {
    public final int key;
    public final MyOrdersAdapter.CustomViewHolder holder;

    public MyOrdersHolderCallback(MyOrdersAdapter.CustomViewHolder customViewHolder, int key) {
        this.key = key;
        this.holder = customViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                this.holder.getDate().setText((String) obj);
                return Unit.INSTANCE;
            default:
                this.holder.getStatus().setText(ViewUtils.INSTANCE.capitalizeFirstLetter((String) obj));
                return Unit.INSTANCE;
        }
    }
}
