/*
 * Binds the fragment_getting_started layout, giving typed access to a Button, a ProgressBar and a
 * TextView under a LinearLayout root. inflate creates the view tree and passes it to bind. The
 * private constructor resolves the three ids once, so listeners can be attached to btnContinue and
 * tvSkip without further lookups.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for fragment_getting_started.xml. */
public final class FragmentGettingStartedBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final Button btnContinue;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvSkip;

    /**
     * A missing btn_continue, progress_bar or tv_skip id throws NullPointerException from find, so
     * the binding is never returned with a null field.
     */
    private FragmentGettingStartedBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.btnContinue = find(root, R.id.btn_continue);
        this.progressBar = find(root, R.id.progress_bar);
        this.tvSkip = find(root, R.id.tv_skip);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentGettingStartedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGettingStartedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The one-argument inflate arrives here with a null parent and false. The root is then
        // detached and has no parent layout params.
        View root = inflater.inflate(R.layout.fragment_getting_started, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGettingStartedBinding bind(@NonNull View rootView) {
        return new FragmentGettingStartedBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
