/*
 * Binds the sort-options layout: a title bar plus six pairs of a TextView and an arrow ImageView,
 * one pair each for date, menu order, popularity, price, descending price and rating. The
 * constructor resolves all thirteen children through find in field order and stops at the first
 * missing id, so one absent view prevents the whole binding from being built. The root is exposed
 * only through getRoot(); no other field aliases it.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_sort.xml. */
public final class FragmentSortBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * Each imgArrow field matches the tvSort field with the same suffix, such as imgArrowPrice
     * with tvSortPrice; the match is by name and id only, and nothing in this class links the two.
     */
    @NonNull
    public final ImageView imgArrowDate;
    @NonNull
    public final ImageView imgArrowMenuOrder;
    @NonNull
    public final ImageView imgArrowPopularity;
    @NonNull
    public final ImageView imgArrowPrice;
    @NonNull
    public final ImageView imgArrowPriceDesc;
    @NonNull
    public final ImageView imgArrowRating;
    @NonNull
    public final TextView tvSortDate;
    @NonNull
    public final TextView tvSortMenuOrder;
    @NonNull
    public final TextView tvSortPopularity;
    @NonNull
    public final TextView tvSortPrice;
    @NonNull
    public final TextView tvSortPriceDesc;
    @NonNull
    public final TextView tvSortRating;

    private FragmentSortBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.imgArrowDate = find(root, R.id.img_arrow_date);
        this.imgArrowMenuOrder = find(root, R.id.img_arrow_menu_order);
        this.imgArrowPopularity = find(root, R.id.img_arrow_popularity);
        this.imgArrowPrice = find(root, R.id.img_arrow_price);
        this.imgArrowPriceDesc = find(root, R.id.img_arrow_price_desc);
        this.imgArrowRating = find(root, R.id.img_arrow_rating);
        this.tvSortDate = find(root, R.id.tv_sort_date);
        this.tvSortMenuOrder = find(root, R.id.tv_sort_menu_order);
        this.tvSortPopularity = find(root, R.id.tv_sort_popularity);
        this.tvSortPrice = find(root, R.id.tv_sort_price);
        this.tvSortPriceDesc = find(root, R.id.tv_sort_price_desc);
        this.tvSortRating = find(root, R.id.tv_sort_rating);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false for attachToParent so it returns the inflated root rather than
        // parent, while still using parent for layout params; the flag is honoured afterwards by
        // addView.
        View root = inflater.inflate(R.layout.fragment_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSortBinding bind(@NonNull View rootView) {
        return new FragmentSortBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // A null lookup is turned into an exception naming the id's resource, so the failure
        // points at the layout instead of surfacing later as a null field.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
