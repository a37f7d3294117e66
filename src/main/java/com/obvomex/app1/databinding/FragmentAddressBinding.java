/*
 * Inflates or binds fragment_address and keeps a typed reference to each of its views: billing and
 * shipping text, edit icons, the create-account and update-account rows, a button, a title bar and
 * a progress bar. The private constructor finds each by id under the root and stops with a
 * NullPointerException naming the first missing id. A layout lacking any of these views therefore
 * cannot produce a binding. Both inflate overloads end in bind.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_address.xml. */
public final class FragmentAddressBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final AMSButtonComposeView amsButton;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ConstraintLayout clButtonAction;
    @NonNull
    public final ConstraintLayout clCreateAccount;
    @NonNull
    public final ConstraintLayout clUpdateAccount;
    @NonNull
    public final ImageView ivCreateAccount;
    @NonNull
    public final ImageView ivEditBilling;
    @NonNull
    public final ImageView ivEditShipping;
    @NonNull
    public final ImageView ivUpdateAccount;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvBillingAddress;
    @NonNull
    public final TextView tvBillingCompany;
    @NonNull
    public final TextView tvBillingEmail;
    @NonNull
    public final TextView tvBillingHeader;
    @NonNull
    public final TextView tvBillingName;
    @NonNull
    public final TextView tvBillingPhone;
    @NonNull
    public final TextView tvCreateAccount;
    @NonNull
    public final TextView tvShippingAddress;
    @NonNull
    public final TextView tvShippingCompany;
    @NonNull
    public final TextView tvShippingEmail;
    @NonNull
    public final TextView tvShippingHeader;
    @NonNull
    public final TextView tvShippingName;
    @NonNull
    public final TextView tvUpdateAccount;

    private FragmentAddressBinding(@NonNull View root) {
        // The root must be a ConstraintLayout; any other root type fails with a ClassCastException
        // before any lookup.
        this.rootView_ = (ConstraintLayout) root;
        // Lookups run in field order, and the first missing id aborts construction, so later views
        // are never searched.
        this.amsButton = find(root, R.id.ams_button);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.clButtonAction = find(root, R.id.cl_button_action);
        this.clCreateAccount = find(root, R.id.cl_create_account);
        this.clUpdateAccount = find(root, R.id.cl_update_account);
        this.ivCreateAccount = find(root, R.id.iv_create_account);
        this.ivEditBilling = find(root, R.id.iv_edit_billing);
        this.ivEditShipping = find(root, R.id.iv_edit_shipping);
        this.ivUpdateAccount = find(root, R.id.iv_update_account);
        this.progressBar = find(root, R.id.progress_bar);
        this.tvBillingAddress = find(root, R.id.tv_billing_address);
        this.tvBillingCompany = find(root, R.id.tv_billing_company);
        this.tvBillingEmail = find(root, R.id.tv_billing_email);
        this.tvBillingHeader = find(root, R.id.tv_billing_header);
        this.tvBillingName = find(root, R.id.tv_billing_name);
        this.tvBillingPhone = find(root, R.id.tv_billing_phone);
        this.tvCreateAccount = find(root, R.id.tv_create_account);
        this.tvShippingAddress = find(root, R.id.tv_shipping_address);
        this.tvShippingCompany = find(root, R.id.tv_shipping_company);
        this.tvShippingEmail = find(root, R.id.tv_shipping_email);
        this.tvShippingHeader = find(root, R.id.tv_shipping_header);
        this.tvShippingName = find(root, R.id.tv_shipping_name);
        this.tvUpdateAccount = find(root, R.id.tv_update_account);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout parameters are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The root is added to parent only when attachToParent
        // is set, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddressBinding bind(@NonNull View rootView) {
        // Works on a view already inflated from this layout; no inflation happens here.
        return new FragmentAddressBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // findViewById searches the whole tree under root, root included, and returns the first
        // match, so a repeated id binds whichever view is found first.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the id into its package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
