/*
 * Inflates or wraps a fragment_my_orders tree with a LinearLayout root and exposes its title bar,
 * two images, progress bar, empty-state container, order list, ComposeView and SwipeRefreshLayout.
 * The root is also published as orderRoot. Inflation goes detached first, then onto an optional
 * parent, then through bind, whose constructor resolves every child with find. A returned binding
 * therefore has all of these views present and of the declared classes.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_my_orders.xml. */
public final class FragmentMyOrdersBinding implements ViewBinding {

    /**
     * The same instance as orderRoot, taken from the single view passed to bind.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final ImageView ivNoOrder;
    /**
     * An alias of the root, not a child lookup: orderRoot == getRoot().
     */
    @NonNull
    public final LinearLayout orderRoot;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlNoOrders;
    @NonNull
    public final RecyclerView rvMyOrders;
    /**
     * A ComposeView field, so the view at shimmer_compose_view must be a ComposeView or the
     * assignment throws ClassCastException.
     */
    @NonNull
    public final ComposeView shimmerComposeView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Lookups follow field order, so when several ids are missing, only the first one in this
     * sequence is reported.
     */
    private FragmentMyOrdersBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        this.ivNoOrder = find(root, R.id.iv_no_order);
        // Casts the root again instead of calling find, so no missing-id error can come from this
        // field.
        this.orderRoot = (LinearLayout) root;
        this.progressBar = find(root, R.id.progress_bar);
        this.rlNoOrders = find(root, R.id.rl_no_orders);
        this.rvMyOrders = find(root, R.id.rv_my_orders);
        this.shimmerComposeView = find(root, R.id.shimmer_compose_view);
        // The SwipeRefreshLayout class is checked at this assignment, in the same way as the other
        // typed fields.
        this.swipeRefresh = find(root, R.id.swipe_refresh);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, which leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the root comes back from LayoutInflater. The parent, when present,
        // still decides its layout params.
        View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
        return new FragmentMyOrdersBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            // The message is built from getResourceName, which needs a valid resource id. The ids
            // here come from R, so they resolve.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
