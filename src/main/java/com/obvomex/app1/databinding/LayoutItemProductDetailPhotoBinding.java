/*
 * Holds the views of one product photo item: a ConstraintLayout root, also exposed as clParent,
 * containing a product image and a ShimmerFrameLayout. The constructor is private, so the inflate
 * overloads and bind are the only ways to get an instance; it casts the root and finds the two
 * children.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvomex.app1.R;

/** View binding for layout_item_product_detail_photo.xml. */
public final class LayoutItemProductDetailPhotoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final ConstraintLayout clParent;
    @NonNull
    public final ImageView ivProduct;
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    private LayoutItemProductDetailPhotoBinding(@NonNull View root) {
        this.rootView_ = (ConstraintLayout) root;
        // clParent and rootView_ are the same view reached by cast, so getRoot and clParent are
        // interchangeable.
        this.clParent = (ConstraintLayout) root;
        this.ivProduct = find(root, R.id.iv_product);
        // The shimmer container is found like the image, so a layout without it cannot be bound.
        this.shimmerViewContainer = find(root, R.id.shimmer_view_container);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemProductDetailPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemProductDetailPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from adding the view itself. The explicit addView
        // below is the only attach, so the view is never added twice.
        View root = inflater.inflate(R.layout.layout_item_product_detail_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemProductDetailPhotoBinding bind(@NonNull View rootView) {
        return new LayoutItemProductDetailPhotoBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
