package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Image;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Adapts a four-argument Kotlin lambda of position, image, image list and view to GalleryFragment.
 * Kind 0 loads the product image, and any other kind binds a thumbnail item.
 */
public final class GalleryImageLambda implements Function4
{
    public final int kind;
    public final GalleryFragment fragment;

    public GalleryImageLambda(GalleryFragment galleryFragment , int i)
    {
        this.kind = i;
        this.fragment = galleryFragment;
    }

    @Override
    public final Object invoke(Object value0 , Object value1 , Object value2 , Object value3)
    {
        // The fragment methods return nothing, so Unit.INSTANCE is returned to satisfy Kotlin
        // callers; the value arguments must match Integer, Image, List and View in that order.
        switch (this.kind)
        {
            case 0:
                this.fragment.loadProductImage((Integer) value0 , (Image)value1 , (List)value2 , (View)value3);
                return Unit.INSTANCE;
            default:
                this.fragment.bindThumbnailItem((Integer) value0 , (Image)value1 , (List)value2 , (View)value3);
                return Unit.INSTANCE;
        }
    }
}
