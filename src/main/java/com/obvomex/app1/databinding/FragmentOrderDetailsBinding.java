/*
 * Inflates or wraps a fragment_order_details tree with a LinearLayout root and exposes every view
 * an order screen fills in: a title bar, a pay button, six RelativeLayout sections, a product
 * RecyclerView and a set of TextViews. The root is also published as orderDetailsNew. Inflation is
 * detached first, then optionally attached, then passed to bind. The constructor casts the root
 * and resolves the other fields through find in declaration order. Because every field is final
 * and set in that single pass, a caller either gets a fully populated binding or an exception,
 * never a partial one.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_order_details.xml. */
public final class FragmentOrderDetailsBinding implements ViewBinding {

    /**
     * The same object as orderDetailsNew, from the single cast of the view handed to bind.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * Must be an AMSButtonComposeView at btn_pay, checked when the constructor assigns it.
     */
    @NonNull
    public final AMSButtonComposeView btnPay;
    /**
     * Not a child. It aliases the root, so orderDetailsNew == getRoot().
     */
    @NonNull
    public final LinearLayout orderDetailsNew;
    /**
     * The six RelativeLayout fields are section containers looked up by id. Each must really be a
     * RelativeLayout, or its assignment throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout rlBillingDetails;
    @NonNull
    public final RelativeLayout rlOrderDetails;
    @NonNull
    public final RelativeLayout rlOrderNote;
    @NonNull
    public final RelativeLayout rlPrice;
    @NonNull
    public final RelativeLayout rlProductDetails;
    @NonNull
    public final RelativeLayout rlShippingDetails;
    /**
     * Must be a RecyclerView at rv_product_details. The binding only holds the reference and sets
     * no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvProductDetails;
    /**
     * From here on every field is a TextView. Most come in pairs with a shared prefix, such as
     * tvTax and tvTaxAmount, and each member of a pair has its own id and its own lookup.
     */
    @NonNull
    public final TextView tvBillingDetails;
    @NonNull
    public final TextView tvBillingDetailsText;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvDateText;
    @NonNull
    public final TextView tvDiscount;
    @NonNull
    public final TextView tvDiscountAmount;
    @NonNull
    public final TextView tvOrderId;
    @NonNull
    public final TextView tvOrderIdNumber;
    @NonNull
    public final TextView tvOrderNotes;
    @NonNull
    public final TextView tvOrderNotesText;
    @NonNull
    public final TextView tvPaymentMethod;
    @NonNull
    public final TextView tvPaymentMethodText;
    @NonNull
    public final TextView tvPaymentStatus;
    @NonNull
    public final TextView tvPaymentStatusText;
    @NonNull
    public final TextView tvPriceDetails;
    @NonNull
    public final TextView tvShipping;
    @NonNull
    public final TextView tvShippingAmount;
    @NonNull
    public final TextView tvShippingDetails;
    @NonNull
    public final TextView tvShippingDetailsText;
    @NonNull
    public final TextView tvSubtotal;
    @NonNull
    public final TextView tvSubtotalAmount;
    @NonNull
    public final TextView tvTax;
    @NonNull
    public final TextView tvTaxAmount;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvTotalAmount;

    /**
     * Thirty-four find calls run after the root cast, in field order. If the layout lacks several
     * ids, only the first in this sequence is named in the exception.
     */
    private FragmentOrderDetailsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnPay = find(root, R.id.btn_pay);
        // Taken from the root instead of find, so this field can only fail through the cast, not
        // through a missing id.
        this.orderDetailsNew = (LinearLayout) root;
        // The section lookups come before the list and text lookups, so a missing section id is
        // reported ahead of any missing TextView.
        this.rlBillingDetails = find(root, R.id.rl_billing_details);
        this.rlOrderDetails = find(root, R.id.rl_order_details);
        this.rlOrderNote = find(root, R.id.rl_order_note);
        this.rlPrice = find(root, R.id.rl_price);
        this.rlProductDetails = find(root, R.id.rl_product_details);
        this.rlShippingDetails = find(root, R.id.rl_shipping_details);
        this.rvProductDetails = find(root, R.id.rv_product_details);
        // A TextView field accepts any TextView subclass at that id, so swapping in a subclass in
        // the layout keeps binding working.
        this.tvBillingDetails = find(root, R.id.tv_billing_details);
        this.tvBillingDetailsText = find(root, R.id.tv_billing_details_text);
        this.tvDate = find(root, R.id.tv_date);
        this.tvDateText = find(root, R.id.tv_date_text);
        this.tvDiscount = find(root, R.id.tv_discount);
        this.tvDiscountAmount = find(root, R.id.tv_discount_amount);
        this.tvOrderId = find(root, R.id.tv_order_id);
        this.tvOrderIdNumber = find(root, R.id.tv_order_id_number);
        this.tvOrderNotes = find(root, R.id.tv_order_notes);
        this.tvOrderNotesText = find(root, R.id.tv_order_notes_text);
        this.tvPaymentMethod = find(root, R.id.tv_payment_method);
        this.tvPaymentMethodText = find(root, R.id.tv_payment_method_text);
        this.tvPaymentStatus = find(root, R.id.tv_payment_status);
        this.tvPaymentStatusText = find(root, R.id.tv_payment_status_text);
        this.tvPriceDetails = find(root, R.id.tv_price_details);
        this.tvShipping = find(root, R.id.tv_shipping);
        this.tvShippingAmount = find(root, R.id.tv_shipping_amount);
        this.tvShippingDetails = find(root, R.id.tv_shipping_details);
        this.tvShippingDetailsText = find(root, R.id.tv_shipping_details_text);
        this.tvSubtotal = find(root, R.id.tv_subtotal);
        this.tvSubtotalAmount = find(root, R.id.tv_subtotal_amount);
        this.tvTax = find(root, R.id.tv_tax);
        this.tvTaxAmount = find(root, R.id.tv_tax_amount);
        this.tvTotal = find(root, R.id.tv_total);
        // The last lookup. Reaching the end of the constructor means all ids were present with
        // compatible classes.
        this.tvTotalAmount = find(root, R.id.tv_total_amount);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, which gives a detached root without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps LayoutInflater returning the new root rather than the parent.
        // The parent still supplies layout params when non-null.
        View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
        // Only requires rootView to be a LinearLayout containing every id above. It does not check
        // which layout produced it.
        return new FragmentOrderDetailsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName renders the failing id as package:type/entry, which tells which of
            // the many lookups failed.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
