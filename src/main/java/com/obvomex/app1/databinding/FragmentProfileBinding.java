/*
 * Holds typed references to the 25 child views of the fragment_profile layout so a fragment can
 * reach its rows, labels and compose view without repeated lookups. A caller creates it through
 * either inflate overload, which inflates the layout and passes the root to bind, or calls bind
 * directly on an existing tree. Both paths run the private constructor, which resolves the
 * children one by one through find, so the first id absent from the layout aborts binding with an
 * exception naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_profile.xml. */
public final class FragmentProfileBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AmsComposeView amsComposeView;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * Nine ConstraintLayout fields follow; the binding treats them alike and attaches no
     * listeners, so click handling for each is left to the code that holds the binding.
     */
    @NonNull
    public final ConstraintLayout clAddress;
    @NonNull
    public final ConstraintLayout clChat;
    @NonNull
    public final ConstraintLayout clLogin;
    @NonNull
    public final ConstraintLayout clLogout;
    @NonNull
    public final ConstraintLayout clOrders;
    @NonNull
    public final ConstraintLayout clPassword;
    @NonNull
    public final ConstraintLayout clProfile;
    @NonNull
    public final ConstraintLayout clRewards;
    @NonNull
    public final ConstraintLayout clSettings;
    @NonNull
    public final ImageView ivChat;
    @NonNull
    public final TextView tvChat;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvRewards;
    @NonNull
    public final TextView tvUsername;
    @NonNull
    public final TextView tvVersionName;
    /**
     * The vw fields are typed as plain View, so only View methods are available on them without a
     * cast.
     */
    @NonNull
    public final View vwAddress;
    @NonNull
    public final View vwLogin;
    @NonNull
    public final View vwLogout;
    @NonNull
    public final View vwOrders;
    @NonNull
    public final View vwPassword;
    @NonNull
    public final View vwProfile;
    @NonNull
    public final View vwRewards;
    @NonNull
    public final View vwSettings;

    private FragmentProfileBinding(@NonNull View root) {
        // The root cast runs first, so a root that is not a LinearLayout fails before any child
        // lookup.
        this.rootView_ = (LinearLayout) root;
        this.amsComposeView = find(root, R.id.ams_compose_view);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        // Lookups run in field order; because find throws on the first miss, a layout missing
        // several of these ids reports only the earliest one.
        this.clAddress = find(root, R.id.cl_address);
        this.clChat = find(root, R.id.cl_chat);
        this.clLogin = find(root, R.id.cl_login);
        this.clLogout = find(root, R.id.cl_logout);
        this.clOrders = find(root, R.id.cl_orders);
        this.clPassword = find(root, R.id.cl_password);
        this.clProfile = find(root, R.id.cl_profile);
        this.clRewards = find(root, R.id.cl_rewards);
        this.clSettings = find(root, R.id.cl_settings);
        this.ivChat = find(root, R.id.iv_chat);
        this.tvChat = find(root, R.id.tv_chat);
        this.tvEmail = find(root, R.id.tv_email);
        this.tvRewards = find(root, R.id.tv_rewards);
        this.tvUsername = find(root, R.id.tv_username);
        this.tvVersionName = find(root, R.id.tv_version_name);
        this.vwAddress = find(root, R.id.vw_address);
        this.vwLogin = find(root, R.id.vw_login);
        this.vwLogout = find(root, R.id.vw_logout);
        this.vwOrders = find(root, R.id.vw_orders);
        this.vwPassword = find(root, R.id.vw_password);
        this.vwProfile = find(root, R.id.vw_profile);
        this.vwRewards = find(root, R.id.vw_rewards);
        this.vwSettings = find(root, R.id.vw_settings);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the inflater can build layout params from it;
        // attaching, if asked, is done by addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        return new FragmentProfileBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
