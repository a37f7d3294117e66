/*
 * Binds the fragment_rewards_compose layout: the title bar, the cvRedeemRewards view, a progress
 * bar and the root exposed as rewardsRoot. Callers inflate the layout or bind an existing tree;
 * both paths reach the private constructor, which resolves the three children through find and
 * fails on the first one missing.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_rewards_compose.xml. */
public final class FragmentRewardsComposeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * Typed as AMSRedeemRewardsView, so the layout must declare that class under this id or the
     * assignment throws ClassCastException.
     */
    @NonNull
    public final AMSRedeemRewardsView cvRedeemRewards;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout rewardsRoot;

    private FragmentRewardsComposeBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.cvRedeemRewards = find(root, R.id.cv_redeem_rewards);
        this.progressBar = find(root, R.id.progress_bar);
        // Same object as rootView_: the root is reused, not searched for.
        this.rewardsRoot = (LinearLayout) root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentRewardsComposeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is unattached and its root layout_ attributes
        // are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardsComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rewards_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardsComposeBinding bind(@NonNull View rootView) {
        return new FragmentRewardsComposeBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
