/*
 * Holds the views of one page list item: a LinearLayout root, also exposed as llPageParent, plus a
 * page name label and a separator view. The static inflate and bind methods create an instance,
 * and the constructor resolves the two children through find, which throws on a missing id.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_page.xml. */
public final class LayoutItemPageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout llPageParent;
    @NonNull
    public final TextView tvPageName;
    @NonNull
    public final View viewSeperator;

    private LayoutItemPageBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.llPageParent = (LinearLayout) root;
        this.tvPageName = find(root, R.id.tv_page_name);
        // viewSeperator is typed as plain View, so a view of any class at that id is accepted
        // without a cast failure.
        this.viewSeperator = find(root, R.id.view_seperator);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemPageBinding bind(@NonNull View rootView) {
        return new LayoutItemPageBinding(rootView);
    }

    /**
     * findViewById searches the root and its descendants. A null result throws with the id's
     * resource name, so no binding is built with a required child missing.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
