/*
 * Exposes the fragment_gallery layout under a LinearLayout root: a title bar, a CardView, an
 * ImageView, a RecyclerView, a TabLayout and a ViewPager2. The root is reachable both through
 * getRoot and through the public rootView field. Instances come only from inflate or bind, which
 * hand the view tree to the private constructor for one-time lookups.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_gallery.xml. */
public final class FragmentGalleryBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final CardView cvCancel;
    @NonNull
    public final ImageView ivCancel;
    /**
     * This is a different field from the private rootView_ but holds the same object. The two
     * names differ only by the trailing underscore, so a rename needs care.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvAllProductImages;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    private FragmentGalleryBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.cvCancel = find(root, R.id.cv_cancel);
        this.ivCancel = find(root, R.id.iv_cancel);
        this.rootView = (LinearLayout) root;
        this.rvAllProductImages = find(root, R.id.rv_all_product_images);
        // tabLayout and viewPager are only looked up here. Nothing in this class links them, so
        // any tab-to-page wiring is up to the code using the binding.
        this.tabLayout = find(root, R.id.tab_layout);
        this.viewPager = find(root, R.id.view_pager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryBinding bind(@NonNull View rootView) {
        return new FragmentGalleryBinding(rootView);
    }

    /**
     * A missing id aborts with a NullPointerException carrying the name from getResourceName, in
     * package:id/name form.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
