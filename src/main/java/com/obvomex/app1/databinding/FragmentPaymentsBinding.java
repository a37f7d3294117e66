/*
 * Binds fragment_payments, giving typed fields for its LinearLayout root and four descendants,
 * including a title bar and an AMSWebView. Construction goes through inflate or bind into the
 * private constructor. The constructor looks up each descendant once and keeps the references for
 * the binding's lifetime.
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
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.webview.AMSWebView;

/** View binding for fragment_payments.xml. */
public final class FragmentPaymentsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final LinearLayout llRedirection;
    @NonNull
    public final LinearLayout paymentRoot;
    @NonNull
    public final TextView tvRedirection;
    @NonNull
    public final AMSWebView wvPayments;

    private FragmentPaymentsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.llRedirection = find(root, R.id.ll_redirection);
        // paymentRoot aliases the root view rather than coming from find, so no id lookup is made
        // for it.
        this.paymentRoot = (LinearLayout) root;
        this.tvRedirection = find(root, R.id.tv_redirection);
        this.wvPayments = find(root, R.id.wv_payments);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater returns the parent rather than the new root, so
        // passing false and calling addView keeps root in hand for bind.
        View root = inflater.inflate(R.layout.fragment_payments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentsBinding bind(@NonNull View rootView) {
        return new FragmentPaymentsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // A null result means the id is not in this tree; resolving its resource name turns that
        // into a readable message.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
