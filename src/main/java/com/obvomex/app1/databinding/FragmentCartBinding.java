/*
 * Binds the fragment_cart layout and gives typed access to the title bar, checkout button, coupon,
 * reward and price-detail cards, product and applied-coupon lists, ad containers, empty-cart and
 * no-internet images, and progress bar. The private constructor fills every field in one pass over
 * find, in field order. The first id absent from the inflated tree throws, so a partly bound
 * object is never returned. One field, cartRoot, is not looked up at all: it aliases the root
 * view. Instances come from inflate, which builds the tree and delegates to bind, or from bind on
 * a tree inflated elsewhere.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_cart.xml. */
public final class FragmentCartBinding implements ViewBinding {

    /**
     * The root as a LinearLayout; getRoot returns exactly this object.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final AMSButtonComposeView btnCheckout;
    /**
     * Same object as rootView_, so changes made through either field affect the one root view.
     */
    @NonNull
    public final LinearLayout cartRoot;
    @NonNull
    public final CardView cvApplyCoupon;
    @NonNull
    public final CardView cvPriceDetails;
    @NonNull
    public final CardView cvRedeemRewards;
    /**
     * Bound from its own id, cv_redeem_rewards1, so it is a separate card from cvRedeemRewards.
     */
    @NonNull
    public final CardView cvRedeemRewards1;
    @NonNull
    public final CardView cvRewardPoints;
    @NonNull
    public final ImageView ivAppliedRewardsCross;
    @NonNull
    public final ImageView ivApplyCoupon;
    @NonNull
    public final ImageView ivCouponArrow;
    @NonNull
    public final ImageView ivCouponDiscount;
    /**
     * Typed as TextView, unlike the ImageView fields around it; the view under iv_coupon_text must
     * be a TextView or binding fails with ClassCastException.
     */
    @NonNull
    public final TextView ivCouponText;
    @NonNull
    public final ImageView ivEmptyCart;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final ImageView ivRedeemArrow;
    @NonNull
    public final ImageView ivRedeemRewards;
    /**
     * Also a TextView; the same type rule applies to iv_redeem_text.
     */
    @NonNull
    public final TextView ivRedeemText;
    @NonNull
    public final ImageView ivRewardsCancel;
    @NonNull
    public final ImageView ivRewardsNext;
    @NonNull
    public final LinearLayout llAdBottom;
    @NonNull
    public final LinearLayout llAdTop;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlCartProducts;
    @NonNull
    public final RelativeLayout rlEmptyCart;
    @NonNull
    public final RelativeLayout rlRedeemRewards;
    @NonNull
    public final RecyclerView rvAppliedCoupons;
    @NonNull
    public final RecyclerView rvCartProducts;
    @NonNull
    public final TextView tvAppliedRewards;
    @NonNull
    public final TextView tvCartTaxAmount;
    @NonNull
    public final TextView tvCartTaxHead;
    @NonNull
    public final TextView tvCouponDiscountAmount;
    @NonNull
    public final TextView tvCouponHeading;
    @NonNull
    public final TextView tvPriceHead;
    @NonNull
    public final TextView tvRewardPoints;
    @NonNull
    public final TextView tvRewardsAmount;
    @NonNull
    public final TextView tvRewardsHeading;
    @NonNull
    public final TextView tvSubtotalAmount;
    @NonNull
    public final TextView tvSubtotalHeading;
    @NonNull
    public final TextView tvTotalAmount;
    @NonNull
    public final TextView tvTotalHeading;

    private FragmentCartBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // Each find below searches the whole tree under root, and none depends on another. Their
        // order only decides which absent id is reported first.
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnCheckout = find(root, R.id.btn_checkout);
        // Taken straight from root with a cast instead of find, so no id lookup or absence check
        // applies to it.
        this.cartRoot = (LinearLayout) root;
        this.cvApplyCoupon = find(root, R.id.cv_apply_coupon);
        this.cvPriceDetails = find(root, R.id.cv_price_details);
        this.cvRedeemRewards = find(root, R.id.cv_redeem_rewards);
        this.cvRedeemRewards1 = find(root, R.id.cv_redeem_rewards1);
        this.cvRewardPoints = find(root, R.id.cv_reward_points);
        this.ivAppliedRewardsCross = find(root, R.id.iv_applied_rewards_cross);
        this.ivApplyCoupon = find(root, R.id.iv_apply_coupon);
        this.ivCouponArrow = find(root, R.id.iv_coupon_arrow);
        this.ivCouponDiscount = find(root, R.id.iv_coupon_discount);
        this.ivCouponText = find(root, R.id.iv_coupon_text);
        this.ivEmptyCart = find(root, R.id.iv_empty_cart);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        this.ivRedeemArrow = find(root, R.id.iv_redeem_arrow);
        this.ivRedeemRewards = find(root, R.id.iv_redeem_rewards);
        this.ivRedeemText = find(root, R.id.iv_redeem_text);
        this.ivRewardsCancel = find(root, R.id.iv_rewards_cancel);
        this.ivRewardsNext = find(root, R.id.iv_rewards_next);
        this.llAdBottom = find(root, R.id.ll_ad_bottom);
        this.llAdTop = find(root, R.id.ll_ad_top);
        this.nestedScrollView = find(root, R.id.nested_scroll_view);
        this.progressBar = find(root, R.id.progress_bar);
        this.rlCartProducts = find(root, R.id.rl_cart_products);
        this.rlEmptyCart = find(root, R.id.rl_empty_cart);
        this.rlRedeemRewards = find(root, R.id.rl_redeem_rewards);
        this.rvAppliedCoupons = find(root, R.id.rv_applied_coupons);
        this.rvCartProducts = find(root, R.id.rv_cart_products);
        this.tvAppliedRewards = find(root, R.id.tv_applied_rewards);
        this.tvCartTaxAmount = find(root, R.id.tv_cart_tax_amount);
        this.tvCartTaxHead = find(root, R.id.tv_cart_tax_head);
        this.tvCouponDiscountAmount = find(root, R.id.tv_coupon_discount_amount);
        this.tvCouponHeading = find(root, R.id.tv_coupon_heading);
        this.tvPriceHead = find(root, R.id.tv_price_head);
        this.tvRewardPoints = find(root, R.id.tv_reward_points);
        this.tvRewardsAmount = find(root, R.id.tv_rewards_amount);
        this.tvRewardsHeading = find(root, R.id.tv_rewards_heading);
        this.tvSubtotalAmount = find(root, R.id.tv_subtotal_amount);
        this.tvSubtotalHeading = find(root, R.id.tv_subtotal_heading);
        this.tvTotalAmount = find(root, R.id.tv_total_amount);
        this.tvTotalHeading = find(root, R.id.tv_total_heading);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    /**
     * With no parent, the root's layout attributes in the XML go unused, because there is no
     * container to build layout params from.
     */
    @NonNull
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the new root instead of parent; parent,
        // if given, only supplies layout params before the optional addView.
        View root = inflater.inflate(R.layout.fragment_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCartBinding bind(@NonNull View rootView) {
        return new FragmentCartBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // getResourceName turns the int id into its package:type/name form, so the exception
        // message names the absent view.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
