/*
 * Binds the fragment_shipping_details form: a title bar, a button compose view, two
 * ConstraintLayout containers, seven EditText inputs, seven TextInputLayout wrappers, two
 * AutoCompleteTextView inputs, an image and a progress bar. inflate creates the tree and forwards
 * to bind, which runs the private constructor; it resolves all 22 children through find in field
 * order. The binding only holds the references; it reads no input and sets no errors, hints or
 * adapters, so all of that rests with the caller.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_shipping_details.xml. */
public final class FragmentShippingDetailsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSButtonComposeView amsButton;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ConstraintLayout clShipDiffAddress;
    @NonNull
    public final ConstraintLayout clShippingFormParent;
    @NonNull
    public final EditText etAddressOne;
    @NonNull
    public final EditText etAddressTwo;
    @NonNull
    public final EditText etCity;
    @NonNull
    public final EditText etCompany;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etLastName;
    @NonNull
    public final EditText etPostal;
    @NonNull
    public final ImageView ivShipDiffAddress;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * The TextInputLayout fields are looked up on their own ids, separately from the input fields;
     * the binding keeps no link between a wrapper and any input.
     */
    @NonNull
    public final TextInputLayout tilAddressOne;
    @NonNull
    public final TextInputLayout tilCity;
    @NonNull
    public final TextInputLayout tilCountry;
    @NonNull
    public final TextInputLayout tilFirstName;
    @NonNull
    public final TextInputLayout tilLastName;
    @NonNull
    public final TextInputLayout tilPostal;
    @NonNull
    public final TextInputLayout tilState;
    /**
     * Typed as AutoCompleteTextView, so suggestion adapters can be set on these fields directly
     * without a cast.
     */
    @NonNull
    public final AutoCompleteTextView tvCountry;
    @NonNull
    public final AutoCompleteTextView tvState;

    private FragmentShippingDetailsBinding(@NonNull View root) {
        // A root that is not a LinearLayout fails this cast before any of the 22 lookups.
        this.rootView_ = (LinearLayout) root;
        this.amsButton = find(root, R.id.ams_button);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.clShipDiffAddress = find(root, R.id.cl_ship_diff_address);
        this.clShippingFormParent = find(root, R.id.cl_shipping_form_parent);
        // find throws on the first absent id, so a layout lacking several of these views reports
        // only the earliest in this order.
        this.etAddressOne = find(root, R.id.et_address_one);
        this.etAddressTwo = find(root, R.id.et_address_two);
        this.etCity = find(root, R.id.et_city);
        this.etCompany = find(root, R.id.et_company);
        this.etFirstName = find(root, R.id.et_first_name);
        this.etLastName = find(root, R.id.et_last_name);
        this.etPostal = find(root, R.id.et_postal);
        this.ivShipDiffAddress = find(root, R.id.iv_ship_diff_address);
        this.progressBar = find(root, R.id.progress_bar);
        this.tilAddressOne = find(root, R.id.til_address_one);
        this.tilCity = find(root, R.id.til_city);
        this.tilCountry = find(root, R.id.til_country);
        this.tilFirstName = find(root, R.id.til_first_name);
        this.tilLastName = find(root, R.id.til_last_name);
        this.tilPostal = find(root, R.id.til_postal);
        this.tilState = find(root, R.id.til_state);
        this.tvCountry = find(root, R.id.tv_country);
        this.tvState = find(root, R.id.tv_state);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentShippingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShippingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater derive layout params from it;
        // attaching is left to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_shipping_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShippingDetailsBinding bind(@NonNull View rootView) {
        return new FragmentShippingDetailsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // The generic return is unchecked, so a wrong view type under an id throws
        // ClassCastException at the constructor's assignment rather than here.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
