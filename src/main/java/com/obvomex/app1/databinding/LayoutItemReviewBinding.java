/*
 * Holds the views of one review item: a LinearLayout root with a rating bar and labels for the
 * description, name, date and verified state. inflate creates the layout from resources, and bind
 * wraps an existing view. Both go through the constructor, which finds the five children once and
 * keeps them in final fields.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_review.xml. */
public final class LayoutItemReviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final RatingBar rbReviews;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvReviewDate;
    @NonNull
    public final TextView tvVerified;

    private LayoutItemReviewBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // rb_reviews must be a RatingBar; a view of another type at that id throws
        // ClassCastException on this assignment, not inside find.
        this.rbReviews = find(root, R.id.rb_reviews);
        this.tvDescription = find(root, R.id.tv_description);
        this.tvName = find(root, R.id.tv_name);
        this.tvReviewDate = find(root, R.id.tv_review_date);
        this.tvVerified = find(root, R.id.tv_verified);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent and no layout params taken from its XML until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemReviewBinding bind(@NonNull View rootView) {
        return new LayoutItemReviewBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
