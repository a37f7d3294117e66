package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

/**
 * Routes clicks on a home-screen product image to HomeFragment, along with the dashboard Value and
 * the ImageView captured at construction. Kind 0 handles a sale product, kind 1 a featured
 * product, and any other kind a recent product.
 */
public final class HomeViewClickCallback implements Function1
{
    public final int kind;
    public final HomeFragment fragment;
    public final Value value;
    public final ImageView view;

    public HomeViewClickCallback(HomeFragment homeFragment , Value dashboardValue , ImageView imageView , int id)
    {
        this.kind = id;
        this.fragment = homeFragment;
        this.value = dashboardValue;
        this.view = imageView;
    }

    @Override
    public final Object invoke(Object clickedView)
    {
        // The argument must be the clicked View, and the handler's result is returned to the
        // caller unchanged.
        switch (this.kind)
        {
            case 0:
                return HomeFragment.onSaleProductClicked(this.fragment , this.value , this.view , (View)clickedView);
            case 1:
                return HomeFragment.featuredProductAction(this.fragment , this.value , this.view , (View)clickedView);
            default:
                return HomeFragment.onRecentProductClick(this.fragment , this.value , this.view , (View)clickedView);
        }
    }
}
