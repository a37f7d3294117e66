/*
 * Serves as both a billing product-details listener and a Play services task failure listener,
 * sharing one fragment slot and one data slot. Which cast succeeds depends on the callback fired,
 * so each instance should only be registered for the callback that matches its arguments.
 */
package com.obvomex.app1.ui.fragments;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.obvomex.app1.base.BaseFragment;
import com.obvomex.app1.network.models.defaultData.DefaultData;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener, OnFailureListener
{
    public final BaseFragment fragment;
    /**
     * Holds a DefaultData when used as a failure listener and a String when used for a
     * product-details response.
     */
    public final Object data;

    public ProductDetailsListener(BaseFragment baseFragment, Object obj)
    {
        this.fragment = baseFragment;
        this.data = obj;
    }

    /**
     * Requires the fragment to be a SplashFragment; the DefaultData and the exception are passed
     * to its update-failure handler.
     */
    @Override
    public void onFailure(Exception e) {
        ((SplashFragment) this.fragment).handleUpdateFailure((DefaultData) this.data, e);
    }

    /**
     * Requires the fragment to be a ProductDetailsFragment, and the result list must be an
     * ArrayList at runtime or the cast throws.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        ProductDetailsFragment.handleProductDetailsResponse((ProductDetailsFragment) this.fragment, (String) this.data, billingResult, (ArrayList) productDetailsList);
    }
}
