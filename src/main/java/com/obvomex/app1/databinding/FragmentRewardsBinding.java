/*
 * Exposes the views of the fragment_rewards layout as final fields: a title bar, the
 * btnRedeemRewards compose view, the coupon EditText with its status image and label, a progress
 * bar and two point labels. inflate creates the tree and forwards to bind, and bind runs the
 * private constructor, which looks up each field by id through find. The binding holds references
 * only and sets no text, state or listeners.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_rewards.xml. */
public final class FragmentRewardsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final AMSButtonComposeView btnRedeemRewards;
    /**
     * Read the coupon text from this field after binding; the binding itself keeps no copy of its
     * contents.
     */
    @NonNull
    public final EditText etCoupon;
    @NonNull
    public final ImageView ivCouponStatus;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvCouponStatus;
    @NonNull
    public final TextView tvMinimumPoints;
    @NonNull
    public final TextView tvRewardPoints;

    private FragmentRewardsBinding(@NonNull View root) {
        // Each find call throws on a missing id, so the fields are never null once the constructor
        // returns.
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnRedeemRewards = find(root, R.id.btn_redeem_rewards);
        this.etCoupon = find(root, R.id.et_coupon);
        this.ivCouponStatus = find(root, R.id.iv_coupon_status);
        this.progressBar = find(root, R.id.progress_bar);
        this.tvCouponStatus = find(root, R.id.tv_coupon_status);
        this.tvMinimumPoints = find(root, R.id.tv_minimum_points);
        this.tvRewardPoints = find(root, R.id.tv_reward_points);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardsBinding bind(@NonNull View rootView) {
        return new FragmentRewardsBinding(rootView);
    }

    /**
     * On a miss the message includes the name from getResourceName, in the form package:id/entry,
     * to identify the absent view.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
