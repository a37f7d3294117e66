/*
 * Click listener for a cart row's quantity controls. Key 0 calls CartAdapter.incrementQuantity and
 * any other key calls decrementQuantity; each receives the row's product item, its view holder,
 * the adapter, the stored productsMode and the clicked view. All of these are fixed in final
 * fields when the listener is built, so a holder rebound to another item needs a new listener.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.cart.CartProductItem;

public final class CartItemClickListener implements View.OnClickListener {
    public final int key;
    public final CartAdapter.CustomViewHolder holder;
    public final CartAdapter adapter;
    public final CartProductItem item;
    public final int productsMode;

    public CartItemClickListener(CartProductItem cartProductItem, CartAdapter.CustomViewHolder customViewHolder, CartAdapter cartAdapter, int productsMode, int key) {
        this.key = key;
        this.item = cartProductItem;
        this.holder = customViewHolder;
        this.adapter = cartAdapter;
        this.productsMode = productsMode;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                CartAdapter.incrementQuantity(this.item, this.holder, this.adapter, this.productsMode, it);
                return;
            default:
                CartAdapter.decrementQuantity(this.item, this.holder, this.adapter, this.productsMode, it);
                return;
        }
    }
}
