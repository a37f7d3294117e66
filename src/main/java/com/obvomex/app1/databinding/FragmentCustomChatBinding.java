/*
 * Wraps an inflated fragment_custom_chat layout, whose root must be a LinearLayout, and exposes
 * its title bar as a typed field. Callers get an instance through inflate or bind. Both end in the
 * private constructor, which looks up each child once, so later access needs no findViewById.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_custom_chat.xml. */
public final class FragmentCustomChatBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar titleBar;

    private FragmentCustomChatBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.titleBar = find(root, R.id.title_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCustomChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the inflated root, not the parent, comes back,
        // while the parent still supplies layout params. When attachToParent is true the parent
        // must be non-null, since addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_custom_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomChatBinding bind(@NonNull View rootView) {
        return new FragmentCustomChatBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
