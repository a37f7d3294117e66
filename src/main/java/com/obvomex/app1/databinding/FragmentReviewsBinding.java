/*
 * Collects the views of the fragment_reviews layout: a title bar, the llWriteReview container, six
 * progress bars, a rating bar, the reviews RecyclerView and seven text labels. Callers get an
 * instance from inflate, which inflates the layout and forwards to bind, or from bind on an
 * already inflated tree. The private constructor resolves every field through find, and any
 * missing id stops construction with a NullPointerException naming the resource.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_reviews.xml. */
public final class FragmentReviewsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final LinearLayout llWriteReview;
    /**
     * The six ProgressBar fields share one type and find checks only presence and type, so if two
     * of their ids were swapped in the layout the fields would swap silently.
     */
    @NonNull
    public final ProgressBar progressAverage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar progressBelowAverage;
    @NonNull
    public final ProgressBar progressExcellent;
    @NonNull
    public final ProgressBar progressGood;
    @NonNull
    public final ProgressBar progressPoor;
    @NonNull
    public final RatingBar rbProductRating;
    /**
     * The binding only resolves the RecyclerView; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView rvReviews;
    @NonNull
    public final TextView tvAverageCount;
    @NonNull
    public final TextView tvBelowAverageCount;
    @NonNull
    public final TextView tvExcellentCount;
    @NonNull
    public final TextView tvGoodCount;
    @NonNull
    public final TextView tvPoorCount;
    @NonNull
    public final TextView tvReviews;
    @NonNull
    public final TextView tvTotalRating;

    private FragmentReviewsBinding(@NonNull View root) {
        // Cast before lookups; a root of another type fails with ClassCastException.
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.llWriteReview = find(root, R.id.ll_write_review);
        this.progressAverage = find(root, R.id.progress_average);
        this.progressBar = find(root, R.id.progress_bar);
        this.progressBelowAverage = find(root, R.id.progress_below_average);
        this.progressExcellent = find(root, R.id.progress_excellent);
        this.progressGood = find(root, R.id.progress_good);
        this.progressPoor = find(root, R.id.progress_poor);
        this.rbProductRating = find(root, R.id.rb_product_rating);
        this.rvReviews = find(root, R.id.rv_reviews);
        this.tvAverageCount = find(root, R.id.tv_average_count);
        this.tvBelowAverageCount = find(root, R.id.tv_below_average_count);
        this.tvExcellentCount = find(root, R.id.tv_excellent_count);
        this.tvGoodCount = find(root, R.id.tv_good_count);
        this.tvPoorCount = find(root, R.id.tv_poor_count);
        this.tvReviews = find(root, R.id.tv_reviews);
        this.tvTotalRating = find(root, R.id.tv_total_rating);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment; the caller adds getRoot to a container
        // itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReviewsBinding bind(@NonNull View rootView) {
        return new FragmentReviewsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // If a layout declares a different view type under one of these ids, the unchecked generic
        // return lets this succeed and the constructor's assignment throws ClassCastException
        // instead.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
