package com.obvomex.app1.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

/**
 * Binds a dashboard Value and the views of one product card to HomeFragment handlers for sale
 * products. The kind is not passed in; it is fixed by which constructor is used. Kinds 0 and 1
 * treat the argument as a clicked View, and kind 2 treats it as a Boolean.
 */
public final class HomeViewCallback implements Function1
{
    public final int kind;
    public final HomeFragment fragment;
    public final ImageView firstImage;
    public final TextView label;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final Value value;

    /**
     * This overload, which takes the first image before the label, sets kind 2 and so selects the
     * badge toggle.
     */
    public HomeViewCallback(HomeFragment homeFragment , ImageView imageView , TextView textView , ImageView imageView2 , ImageView imageView3 , Value dashboardValue)
    {
        this.kind = 2;
        this.fragment = homeFragment;
        this.firstImage = imageView;
        this.label = textView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.value = dashboardValue;
    }

    /**
     * This overload, which starts with the label followed by the Value, sets kind 1 and so selects
     * the rating click.
     */
    public HomeViewCallback(HomeFragment homeFragment , TextView textView , Value dashboardValue , ImageView imageView , ImageView imageView2 , ImageView imageView3)
    {
        this.kind = 1;
        this.fragment = homeFragment;
        this.label = textView;
        this.value = dashboardValue;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
    }

    /**
     * This overload, which starts with the Value, sets kind 0 and so selects the detail click.
     */
    public HomeViewCallback(HomeFragment homeFragment , Value dashboardValue , ImageView imageView , TextView textView , ImageView imageView2 , ImageView imageView3)
    {
        this.kind = 0;
        this.fragment = homeFragment;
        this.value = dashboardValue;
        this.firstImage = imageView;
        this.label = textView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
    }

    @Override
    public final Object invoke(Object obj)
    {
        // Kinds 0 and 1 pass the label, Value and three images in that order; kind 2 uses a
        // different order with the Value last, followed by the unboxed boolean. A null Boolean
        // throws NullPointerException.
        switch (this.kind)
        {
            case 0:
                return HomeFragment.addSaleProductsDetailClick(this.fragment , this.label , this.value , this.firstImage , this.secondImage , this.thirdImage , (View)obj);
            case 1:
                return HomeFragment.addSaleProductsRatingClick(this.fragment , this.label , this.value , this.firstImage , this.secondImage , this.thirdImage , (View)obj);
            default:
                return HomeFragment.addSaleProductsBadgeToggle(this.fragment , this.firstImage , this.label , this.secondImage , this.thirdImage , this.value , ((Boolean)(obj)).booleanValue());
        }
    }
}
