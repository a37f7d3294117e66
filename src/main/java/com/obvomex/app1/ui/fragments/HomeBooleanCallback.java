/*
 * Adapts a Boolean callback for the home screen's image views into HomeFragment handlers, passing
 * the ImageView and fragment captured at construction. Kinds 0 to 6 each select one handler; any
 * other kind goes to onRecentImageToggle.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

public final class HomeBooleanCallback implements Function1 {
    public final int kind;
    public final ImageView view;
    public final HomeFragment fragment;

    /**
     * Unlike most dispatchers here, the kind comes first in this constructor, followed by the
     * image view and then the fragment.
     */
    public HomeBooleanCallback(int i, ImageView imageView, HomeFragment homeFragment) {
        this.kind = i;
        this.view = imageView;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is unboxed, so a null value throws NullPointerException. The handler's return
        // value goes back to the caller.
        switch (this.kind) {
            case 0:
                return HomeFragment.loadRecentProductImage(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 1:
                return HomeFragment.bindCartProductImage(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 2:
                return HomeFragment.addCartProductsToggle(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 3:
                return HomeFragment.addSaleProductsToggle(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 4:
                return HomeFragment.onSaleImageLoaded(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 5:
                return HomeFragment.addFeaturedProductsToggle(this.view, this.fragment, ((Boolean) obj).booleanValue());
            case 6:
                return HomeFragment.onFeaturedImageLoaded(this.view, this.fragment, ((Boolean) obj).booleanValue());
            default:
                return HomeFragment.onRecentImageToggle(this.view, this.fragment, ((Boolean) obj).booleanValue());
        }
    }
}
