/*
 * Binds fragment_product_details, turning its LinearLayout root and some eighty descendants into
 * final typed fields. inflate builds the tree, bind runs the constructor, and the constructor
 * resolves every descendant once through find. Two fields differ: productDetRoot is the root
 * itself, and bottomView wraps a found view in a nested LayoutAddedToCartPopupBinding. Any missing
 * id or mismatched view type stops construction, so a returned binding has every field filled.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.obvomex.baselibrary.custompost.AMSRelatedProductsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_product_details.xml. */
public final class FragmentProductDetailsBinding implements ViewBinding {

    /**
     * rootView_ holds the inflated root cast to LinearLayout; being private, it is reached only
     * through getRoot or the productDetRoot alias.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AmsComposeView acvAddCartBackground;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * bottomView is a child binding, not a view; the views under bottom_view are reached through
     * its own fields.
     */
    @NonNull
    public final LayoutAddedToCartPopupBinding bottomView;
    @NonNull
    public final Button btnAddCart;
    @NonNull
    public final Button btnInApp;
    /**
     * The card fields use the fully qualified MaterialCardView name because that class is not
     * imported; the view at each id must be a MaterialCardView for find's cast to hold.
     */
    @NonNull
    public final com.google.android.material.card.MaterialCardView clBack;
    @NonNull
    public final com.google.android.material.card.MaterialCardView clCart;
    @NonNull
    public final com.google.android.material.card.MaterialCardView clShare;
    @NonNull
    public final ConstraintLayout clSku;
    @NonNull
    public final com.google.android.material.card.MaterialCardView clWishlist;
    /**
     * ComposeView is also referenced by full name; the binding only holds the host view and sets
     * no content on it.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView cvAdditionalInfo;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cvDiscount;
    @NonNull
    public final ImageView imgInApp;
    @NonNull
    public final ImageView ivAddQuantity;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCart;
    @NonNull
    public final ImageView ivEmptyDetails;
    @NonNull
    public final ImageView ivEmptyProduct;
    @NonNull
    public final ImageView ivMoreReviews;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final ImageView ivRewards;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView ivSubtractQuantity;
    @NonNull
    public final ImageView ivWishlist;
    @NonNull
    public final LinearLayout llAdBottom;
    @NonNull
    public final LinearLayout llAdTop;
    @NonNull
    public final LinearLayout llAddQuantity;
    @NonNull
    public final LinearLayout llProductFull;
    @NonNull
    public final LinearLayout llRelatedProducts;
    @NonNull
    public final LinearLayout llReviews;
    @NonNull
    public final LinearLayout llReviewsRating;
    @NonNull
    public final LinearLayout llRewards;
    @NonNull
    public final LinearLayout llSubtractQuantity;
    @NonNull
    public final LinearLayout llWriteReview;
    @NonNull
    public final NestedScrollView nestedScrollView;
    /**
     * productDetRoot is the same object as getRoot(), not a separate container.
     */
    @NonNull
    public final LinearLayout productDetRoot;
    @NonNull
    public final AMSRelatedProductsView productsView;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * rbProductRating starts with whatever rating the layout declares; the binding does not touch
     * it.
     */
    @NonNull
    public final RatingBar rbProductRating;
    /**
     * rlCartButtons and rlCartButtonsParent are resolved independently by id; the binding does not
     * check that one contains the other.
     */
    @NonNull
    public final RelativeLayout rlCartButtons;
    @NonNull
    public final RelativeLayout rlCartButtonsParent;
    @NonNull
    public final RelativeLayout rlCartCount;
    @NonNull
    public final RelativeLayout rlFreePlan;
    @NonNull
    public final RelativeLayout rlMainProductImage;
    /**
     * The three RecyclerViews get no adapter or layout manager here; the binding only resolves
     * them.
     */
    @NonNull
    public final RecyclerView rvRelatedProducts;
    @NonNull
    public final RecyclerView rvReviews;
    @NonNull
    public final RecyclerView rvVariations;
    /**
     * The shimmer fields are ComposeView hosts found by id like the rest, with visibility left as
     * the layout sets it.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView shimmerComposeView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView shimmerRelatedProducts;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView shimmerVariations;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView tvCartCount;
    @NonNull
    public final TextView tvCustomerReviews;
    @NonNull
    public final TextView tvDiscountPercentage;
    @NonNull
    public final TextView tvInApp;
    @NonNull
    public final TextView tvNewPrice;
    @NonNull
    public final TextView tvOldPrice;
    /**
     * tvProductQuantity is declared EditText, so the view under tv_product_quantity must be an
     * EditText or subclass, whatever its prefix suggests.
     */
    @NonNull
    public final EditText tvProductQuantity;
    @NonNull
    public final TextView tvProductTitle;
    @NonNull
    public final TextView tvQuantity;
    @NonNull
    public final TextView tvRating;
    @NonNull
    public final TextView tvReviews;
    @NonNull
    public final TextView tvRewards;
    @NonNull
    public final TextView tvSkuLabel;
    @NonNull
    public final TextView tvSkuValue;
    @NonNull
    public final TextView tvTotalRating;
    @NonNull
    public final TextView tvWriteReview;
    /**
     * Fields such as viewAdditionalInfo are typed as plain View, so find accepts any view class
     * under those ids and callers get only View methods without a cast.
     */
    @NonNull
    public final View viewAdditionalInfo;
    @NonNull
    public final View viewLongDescription;
    /**
     * viewPager, unlike its view* neighbours, is typed ViewPager2 and needs that class at
     * view_pager.
     */
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final View viewProductImages;
    @NonNull
    public final View viewRelatedProducts;
    @NonNull
    public final View viewReviews;
    @NonNull
    public final View viewRewards;
    @NonNull
    public final View viewShortDescription;
    @NonNull
    public final View viewVariableDescription;
    @NonNull
    public final View viewVariations;
    /**
     * The three description fields must be android.webkit.WebView or subclasses.
     */
    @NonNull
    public final WebView webLongDescription;
    @NonNull
    public final WebView webShortDescription;
    @NonNull
    public final WebView webVariableDescription;

    /**
     * The root cast runs first, then lookups follow declaration order, so with several ids missing
     * the first in this sequence is the one named in the exception.
     */
    private FragmentProductDetailsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.acvAddCartBackground = find(root, R.id.acv_add_cart_background);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        // The view found at bottom_view is handed to LayoutAddedToCartPopupBinding.bind, and the
        // returned binding, not the view, is stored.
        this.bottomView = LayoutAddedToCartPopupBinding.bind(find(root, R.id.bottom_view));
        this.btnAddCart = find(root, R.id.btn_add_cart);
        this.btnInApp = find(root, R.id.btn_in_app);
        this.clBack = find(root, R.id.cl_back);
        this.clCart = find(root, R.id.cl_cart);
        this.clShare = find(root, R.id.cl_share);
        this.clSku = find(root, R.id.cl_sku);
        this.clWishlist = find(root, R.id.cl_wishlist);
        this.cvAdditionalInfo = find(root, R.id.cv_additional_info);
        this.cvDiscount = find(root, R.id.cv_discount);
        this.imgInApp = find(root, R.id.img_in_app);
        this.ivAddQuantity = find(root, R.id.iv_add_quantity);
        this.ivBack = find(root, R.id.iv_back);
        this.ivCart = find(root, R.id.iv_cart);
        this.ivEmptyDetails = find(root, R.id.iv_empty_details);
        this.ivEmptyProduct = find(root, R.id.iv_empty_product);
        this.ivMoreReviews = find(root, R.id.iv_more_reviews);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        this.ivRewards = find(root, R.id.iv_rewards);
        this.ivShare = find(root, R.id.iv_share);
        this.ivSubtractQuantity = find(root, R.id.iv_subtract_quantity);
        this.ivWishlist = find(root, R.id.iv_wishlist);
        this.llAdBottom = find(root, R.id.ll_ad_bottom);
        this.llAdTop = find(root, R.id.ll_ad_top);
        this.llAddQuantity = find(root, R.id.ll_add_quantity);
        this.llProductFull = find(root, R.id.ll_product_full);
        this.llRelatedProducts = find(root, R.id.ll_related_products);
        this.llReviews = find(root, R.id.ll_reviews);
        this.llReviewsRating = find(root, R.id.ll_reviews_rating);
        this.llRewards = find(root, R.id.ll_rewards);
        this.llSubtractQuantity = find(root, R.id.ll_subtract_quantity);
        this.llWriteReview = find(root, R.id.ll_write_review);
        this.nestedScrollView = find(root, R.id.nested_scroll_view);
        // Assigned by cast rather than find, so no id lookup is made for the root alias.
        this.productDetRoot = (LinearLayout) root;
        this.productsView = find(root, R.id.products_view);
        this.progressBar = find(root, R.id.progress_bar);
        this.rbProductRating = find(root, R.id.rb_product_rating);
        this.rlCartButtons = find(root, R.id.rl_cart_buttons);
        this.rlCartButtonsParent = find(root, R.id.rl_cart_buttons_parent);
        this.rlCartCount = find(root, R.id.rl_cart_count);
        this.rlFreePlan = find(root, R.id.rl_free_plan);
        this.rlMainProductImage = find(root, R.id.rl_main_product_image);
        this.rvRelatedProducts = find(root, R.id.rv_related_products);
        this.rvReviews = find(root, R.id.rv_reviews);
        this.rvVariations = find(root, R.id.rv_variations);
        this.shimmerComposeView = find(root, R.id.shimmer_compose_view);
        this.shimmerRelatedProducts = find(root, R.id.shimmer_related_products);
        this.shimmerVariations = find(root, R.id.shimmer_variations);
        this.swipeRefresh = find(root, R.id.swipe_refresh);
        this.tabLayout = find(root, R.id.tab_layout);
        this.tvCartCount = find(root, R.id.tv_cart_count);
        this.tvCustomerReviews = find(root, R.id.tv_customer_reviews);
        this.tvDiscountPercentage = find(root, R.id.tv_discount_percentage);
        this.tvInApp = find(root, R.id.tv_in_app);
        this.tvNewPrice = find(root, R.id.tv_new_price);
        this.tvOldPrice = find(root, R.id.tv_old_price);
        this.tvProductQuantity = find(root, R.id.tv_product_quantity);
        this.tvProductTitle = find(root, R.id.tv_product_title);
        this.tvQuantity = find(root, R.id.tv_quantity);
        this.tvRating = find(root, R.id.tv_rating);
        this.tvReviews = find(root, R.id.tv_reviews);
        this.tvRewards = find(root, R.id.tv_rewards);
        this.tvSkuLabel = find(root, R.id.tv_sku_label);
        this.tvSkuValue = find(root, R.id.tv_sku_value);
        this.tvTotalRating = find(root, R.id.tv_total_rating);
        this.tvWriteReview = find(root, R.id.tv_write_review);
        this.viewAdditionalInfo = find(root, R.id.view_additional_info);
        this.viewLongDescription = find(root, R.id.view_long_description);
        this.viewPager = find(root, R.id.view_pager);
        this.viewProductImages = find(root, R.id.view_product_images);
        this.viewRelatedProducts = find(root, R.id.view_related_products);
        this.viewReviews = find(root, R.id.view_reviews);
        this.viewRewards = find(root, R.id.view_rewards);
        this.viewShortDescription = find(root, R.id.view_short_description);
        this.viewVariableDescription = find(root, R.id.view_variable_description);
        this.viewVariations = find(root, R.id.view_variations);
        this.webLongDescription = find(root, R.id.web_long_description);
        this.webShortDescription = find(root, R.id.web_short_description);
        this.webVariableDescription = find(root, R.id.web_variable_description);
    }

    /**
     * getRoot narrows the ViewBinding return type to LinearLayout, so callers can use the root's
     * layout methods without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent, so the root gets no parent-derived layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate's return value as the new root; with true the inflater would
        // return parent instead, and bind would receive the wrong view.
        View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
        if (attachToParent) {
            // Attaching before bind means a failing lookup leaves root already added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
        // bind also accepts a tree inflated elsewhere, such as a fragment's existing view,
        // provided its root is a LinearLayout holding every id.
        return new FragmentProductDetailsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // Each call walks the tree from root again; nothing is cached between the many lookups the
        // constructor makes.
        T view = root.findViewById(id);
        if (view == null) {
            // Example: if the layout lacks tv_sku_value, every lookup before it succeeds, then
            // this throws with a message ending in id/tv_sku_value.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
