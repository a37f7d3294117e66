package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
            case 0:
                return HomeFragment$addSaleProducts$4$6$1.onCartState(imageView, relativeLayout, ((Boolean) obj).booleanValue());
            default:
                return HomeFragment.saleProductAction(imageView, relativeLayout, (View) obj);
        }
    }

    public HomeImageLayoutRouter(ImageView imageView, RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.view = imageView;
        this.layout = relativeLayout;
    }
}
