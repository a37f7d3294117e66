/*
 * Binds the transaction result layout: a LinearLayout root with a compose-based action button, a
 * status image, and TextViews with ids tv_home, tv_message and tv_transaction_label. The
 * constructor resolves five children through find and also stores the root a second time as
 * transRoot, so getRoot() and transRoot are the same view. Any missing id stops construction with
 * a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;

/** View binding for fragment_transaction.xml. */
public final class FragmentTransactionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSButtonComposeView btnAction;
    @NonNull
    public final ImageView ivTransactionStatus;
    @NonNull
    public final LinearLayout transRoot;
    @NonNull
    public final TextView tvHome;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTransactionLabel;

    private FragmentTransactionBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.btnAction = find(root, R.id.btn_action);
        this.ivTransactionStatus = find(root, R.id.iv_transaction_status);
        // transRoot sits between lookups but is not a lookup itself; it is the root cast again, so
        // moving this line does not change its value.
        this.transRoot = (LinearLayout) root;
        this.tvHome = find(root, R.id.tv_home);
        this.tvMessage = find(root, R.id.tv_message);
        this.tvTransactionLabel = find(root, R.id.tv_transaction_label);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent leaves the root's XML layout params unapplied; the
        // three-argument overload with a parent applies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTransactionBinding bind(@NonNull View rootView) {
        return new FragmentTransactionBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
