/*
 * Holds typed references to the views of the fragment_home layout and works with the data binding
 * runtime as a ViewDataBinding rather than a plain view binding. The public constructor looks up
 * each child once, then replaces the root's layout tag with a link back to this binding. inflate
 * and bind go through DataBindingUtil instead of calling the constructor directly. The declared
 * variable userProfile is kept in a field but changes no view, so the binding-lifecycle overrides
 * below do nothing or return false.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.obvomex.app1.R;
import com.obvomex.app1.network.Resource;
import com.obvomex.app1.network.models.userProfile.UserProfileData;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Data binding for fragment_home.xml: DataBinderMapperImpl creates it for that layout (its root carries the tag
 * layout/fragment_home_0). The layout declares the variable userProfile, which no expression reads.
 */
public class FragmentHomeBinding extends ViewDataBinding {

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ImageView fIcon;
    @NonNull
    public final ImageView gIcon;
    @NonNull
    public final ImageView iIcon;
    @NonNull
    public final ImageView ivFacebook;
    @NonNull
    public final ImageView ivGoogle;
    @NonNull
    public final ImageView ivInstagram;
    @NonNull
    public final ImageView ivLinkedin;
    @NonNull
    public final ImageView ivPinterest;
    @NonNull
    public final ImageView ivTimeout;
    @NonNull
    public final ImageView ivTimeout1;
    @NonNull
    public final ImageView ivTimeout2;
    @NonNull
    public final ImageView ivTumblr;
    @NonNull
    public final ImageView ivTwitter;
    @NonNull
    public final ImageView ivYoutube;
    @NonNull
    public final ImageView linkiedIcon;
    @NonNull
    public final LinearLayout llAdBottom;
    @NonNull
    public final LinearLayout llAdTop;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final LinearLayout llSocialIcons;
    @NonNull
    public final NestedScrollView nsvMain;
    @NonNull
    public final ImageView piIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView shimmerComposeView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ImageView tIcon;
    @NonNull
    public final ImageView tumbIcon;
    @NonNull
    public final TextView tvRecentlyViewedProducts;
    @NonNull
    public final ImageView ytIcon;

    /**
     * Backing field for the userProfile layout variable. It stays null until setUserProfile is
     * called, and null is an accepted value.
     */
    @Nullable
    private Resource<UserProfileData> mUserProfile;

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observable local fields the base class tracks. 0
        // matches onFieldChange below, which handles none.
        super(bindingComponent, root, 0);
        // Views are found before the root tag is touched, so a missing id throws while the layout
        // tag is still on the root.
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.fIcon = find(root, R.id.f_icon);
        this.gIcon = find(root, R.id.g_icon);
        this.iIcon = find(root, R.id.i_icon);
        this.ivFacebook = find(root, R.id.iv_facebook);
        this.ivGoogle = find(root, R.id.iv_google);
        this.ivInstagram = find(root, R.id.iv_instagram);
        this.ivLinkedin = find(root, R.id.iv_linkedin);
        this.ivPinterest = find(root, R.id.iv_pinterest);
        this.ivTimeout = find(root, R.id.iv_timeout);
        this.ivTimeout1 = find(root, R.id.iv_timeout1);
        this.ivTimeout2 = find(root, R.id.iv_timeout2);
        this.ivTumblr = find(root, R.id.iv_tumblr);
        this.ivTwitter = find(root, R.id.iv_twitter);
        this.ivYoutube = find(root, R.id.iv_youtube);
        this.linkiedIcon = find(root, R.id.linkied_icon);
        this.llAdBottom = find(root, R.id.ll_ad_bottom);
        this.llAdTop = find(root, R.id.ll_ad_top);
        this.llContainer = find(root, R.id.ll_container);
        this.llSocialIcons = find(root, R.id.ll_social_icons);
        this.nsvMain = find(root, R.id.nsv_main);
        this.piIcon = find(root, R.id.pi_icon);
        this.progressBar = find(root, R.id.progress_bar);
        this.shimmerComposeView = find(root, R.id.shimmer_compose_view);
        this.swipeRefresh = find(root, R.id.swipe_refresh);
        this.tIcon = find(root, R.id.t_icon);
        this.tumbIcon = find(root, R.id.tumb_icon);
        this.tvRecentlyViewedProducts = find(root, R.id.tv_recently_viewed_products);
        this.ytIcon = find(root, R.id.yt_icon);
        // Clears the layout tag, so the root no longer carries it after binding.
        root.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.bind or getBinding on the same view
        // returns this instance instead of building a second one.
        setRootTag(root);
    }

    /**
     * Only stores the reference. No property change is notified and no rebind is requested, so
     * passing a new Resource redraws nothing.
     */
    public void setUserProfile(@Nullable Resource<UserProfileData> userProfile) {
        this.mUserProfile = userProfile;
    }

    @Nullable
    public Resource<UserProfileData> getUserProfile() {
        return mUserProfile;
    }

    /**
     * Returns false for every variableId. Setting userProfile by generic id therefore does not
     * reach mUserProfile; only setUserProfile does.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * false reports nothing to apply. invalidateAll below marks nothing dirty, so the result stays
     * false.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * No observable fields are registered, since the constructor passes 0, so there is no change
     * to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Running pending bindings therefore changes no view, and any state callers set on the fields
     * stays as they left it.
     */
    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil inflates the layout, attaches it itself when attachToParent is true, then
     * builds the binding, which calls the constructor above. Unlike the view bindings in this
     * package, no addView happens here.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home, parent, attachToParent);
    }

    /**
     * Returns the binding already stored on the view by setRootTag if there is one; otherwise
     * DataBindingUtil builds one from the view's layout tag.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    /**
     * Runs inside the constructor, so its NullPointerException propagates out of
     * DataBindingUtil.inflate and bind.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
