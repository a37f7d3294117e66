/*
 * Binds one blog category item: a ConstraintLayout root, also exposed as clBlogCategory, with an
 * AmsComposeView found by acv_category_bg, a CardView and a category TextView. bind hands the tree
 * to the private constructor, which casts the root and resolves the three children through find. A
 * missing id throws a NullPointerException carrying its resource name.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;

/** View binding for layout_item_blog_categories.xml. */
public final class LayoutItemBlogCategoriesBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final AmsComposeView acvCategoryBg;
    @NonNull
    public final ConstraintLayout clBlogCategory;
    /**
     * Declared by its full package name instead of an import; find's type parameter is inferred
     * from this field, so if the view with cv_image is not a CardView the assignment throws
     * ClassCastException.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cvImage;
    @NonNull
    public final TextView tvCategory;

    private LayoutItemBlogCategoriesBinding(@NonNull View root) {
        this.rootView_ = (ConstraintLayout) root;
        this.acvCategoryBg = find(root, R.id.acv_category_bg);
        this.clBlogCategory = (ConstraintLayout) root;
        this.cvImage = find(root, R.id.cv_image);
        this.tvCategory = find(root, R.id.tv_category);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the category root is returned; addView then attaches it when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_item_blog_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemBlogCategoriesBinding bind(@NonNull View rootView) {
        return new LayoutItemBlogCategoriesBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
