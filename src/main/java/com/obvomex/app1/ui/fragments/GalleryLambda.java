/*
 * Forwards observed gallery values to GalleryFragment: kind 0 takes a Boolean that decides whether
 * images are hidden, and any other kind applies a ProductDetailsImageModel.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GalleryLambda implements Function1 {
    public final int kind;
    public final GalleryFragment fragment;

    public GalleryLambda(GalleryFragment galleryFragment, int i) {
        this.kind = i;
        this.fragment = galleryFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The fragment methods return nothing, so Unit.INSTANCE is returned to the Kotlin caller.
        switch (this.kind) {
            case 0:
                this.fragment.hideImagesIfNotProduct((Boolean) obj);
                return Unit.INSTANCE;
            default:
                this.fragment.applyImageDetails((ProductDetailsImageModel) obj);
                return Unit.INSTANCE;
        }
    }
}
