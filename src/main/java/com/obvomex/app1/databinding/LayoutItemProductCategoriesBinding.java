/*
 * Holds the views of one product category item: a ConstraintLayout root, also exposed as
 * clProductCategory, with a compose view, a material card, a product image and two text labels.
 * inflate and bind both reach the constructor, which assigns the root by cast and finds the five
 * children through find.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;

/** View binding for layout_item_product_categories.xml. */
public final class LayoutItemProductCategoriesBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final AmsComposeView acvCategoryBg;
    @NonNull
    public final ConstraintLayout clProductCategory;
    /**
     * This cvImage is a MaterialCardView, while the blog category binding declares its cvImage as
     * a CardView. Code shared between the two items can therefore rely only on CardView.
     */
    @NonNull
    public final com.google.android.material.card.MaterialCardView cvImage;
    @NonNull
    public final ImageView ivProduct;
    @NonNull
    public final TextView tvCategory1;
    @NonNull
    public final TextView tvCategory2;

    private LayoutItemProductCategoriesBinding(@NonNull View root) {
        this.rootView_ = (ConstraintLayout) root;
        this.acvCategoryBg = find(root, R.id.acv_category_bg);
        this.clProductCategory = (ConstraintLayout) root;
        this.cvImage = find(root, R.id.cv_image);
        this.ivProduct = find(root, R.id.iv_product);
        // tvCategory1 and tvCategory2 are two separate labels, and find throws if the layout lacks
        // either id.
        this.tvCategory1 = find(root, R.id.tv_category1);
        this.tvCategory2 = find(root, R.id.tv_category2);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemProductCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemProductCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_product_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemProductCategoriesBinding bind(@NonNull View rootView) {
        return new LayoutItemProductCategoriesBinding(rootView);
    }

    /**
     * The message carries the id's resource name, so a missing child fails here at bind time
     * instead of as a later null dereference.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
