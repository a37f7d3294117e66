/*
 * Binds the fragment_search layout, resolving the search RecyclerView and the title bar and
 * exposing the root again as searchRoot. inflate hands the tree to bind, which constructs the
 * binding; a missing id in either lookup makes construction throw.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_search.xml. */
public final class FragmentSearchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    /**
     * Only resolved here; adapter and layout manager are left to the caller.
     */
    @NonNull
    public final RecyclerView rvSearch;
    @NonNull
    public final LinearLayout searchRoot;
    @NonNull
    public final AMSTitleBar titleBarPosts;

    private FragmentSearchBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.rvSearch = find(root, R.id.rv_search);
        // An alias of the root, so it cannot be missing once the cast above succeeds.
        this.searchRoot = (LinearLayout) root;
        this.titleBarPosts = find(root, R.id.title_bar_posts);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because addView is called on it below.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // bind does no inflation; it wraps whatever tree it is given, which must carry the same
        // ids and view types as fragment_search.
        return new FragmentSearchBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
