/*
 * Binds the fragment_checkout_field_editor_compose layout and exposes a ComposeView, a title bar
 * and a progress bar next to the LinearLayout root. Every instance comes through bind, either
 * directly or from inflate. The constructor resolves the three children via find, so the fields
 * are set once and never reassigned.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_checkout_field_editor_compose.xml. */
public final class FragmentCheckoutFieldEditorComposeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    /**
     * A ComposeView bound by id; nothing in this class sets its content.
     */
    @NonNull
    public final ComposeView amsComposeView;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ProgressBar progressBar;

    private FragmentCheckoutFieldEditorComposeBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsComposeView = find(root, R.id.ams_compose_view);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCheckoutFieldEditorComposeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the three-argument overload
        // never reaches addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCheckoutFieldEditorComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_checkout_field_editor_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCheckoutFieldEditorComposeBinding bind(@NonNull View rootView) {
        return new FragmentCheckoutFieldEditorComposeBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // A null result means the id is absent from this tree; the exception names it so the
        // faulty layout can be located.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
