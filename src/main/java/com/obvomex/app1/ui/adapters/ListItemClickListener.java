/*
 * Row click listener for several list types that share one shape: two objects plus a position. The
 * key selects a static handler, and onClick casts the two stored objects to the types that handler
 * needs. The three constructors fill first and second in different orders, so the constructor used
 * decides what those fields hold. Pairing a constructor with the wrong key fails with
 * ClassCastException on click.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.app1.network.models.cart.CartProductItem;
import com.obvomex.app1.network.models.cart.CouponsAppliedProduct;
import com.obvomex.app1.ui.fragments.GalleryFragment;
import com.obvomex.baselibrary.custompages.AMSPageListAdapter;
import com.obvomex.baselibrary.custompages.AMSPageListPagingAdapter;
import com.obvomex.baselibrary.custompages.AMSPageListValue;

import java.util.List;

public final class ListItemClickListener implements View.OnClickListener {
    public final int key;
    public final Object first;
    public final Object second;
    public final int position;

    /**
     * Used with key 3 or a key outside 0 to 3: first is the page value and second is the page list
     * adapter or paging adapter, matching the casts in the last two branches.
     */
    public ListItemClickListener(int position, AMSPageListValue aMSPageListValue, RecyclerView.Adapter adapter, int key) {
        this.key = key;
        this.position = position;
        this.first = aMSPageListValue;
        this.second = adapter;
    }

    /**
     * Used with keys 0 and 1, where first is the cart or coupons adapter and second is the row's
     * item.
     */
    public ListItemClickListener(RecyclerView.Adapter adapter, Object obj, int position, int key) {
        this.key = key;
        this.first = adapter;
        this.second = obj;
        this.position = position;
    }

    /**
     * Fixes the key at 2, so the gallery fragment's thumbnail handler receives the fragment, the
     * position and the image list.
     */
    public ListItemClickListener(GalleryFragment galleryFragment, int position, List list) {
        this.key = 2;
        this.first = galleryFragment;
        this.position = position;
        this.second = list;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                CartAdapter.onDeleteClicked((CartAdapter) this.first, (CartProductItem) this.second, this.position, it);
                return;
            case 1:
                CouponsAdapter.invokeDeleteClick((CouponsAdapter) this.first, (CouponsAppliedProduct.CouponProperties) this.second, this.position, it);
                return;
            case 2:
                GalleryFragment.selectThumbnail((GalleryFragment) this.first, this.position, (List) this.second, it);
                return;
            case 3:
                int i = this.position;
                AMSPageListValue aMSPageListValue = (AMSPageListValue) this.first;
                AMSPageListAdapter aMSPageListAdapter = (AMSPageListAdapter) this.second;
                AMSPageListAdapter.onPageItemClick(i, aMSPageListValue, aMSPageListAdapter, it);
                return;
            default:
                int i2 = this.position;
                AMSPageListValue aMSPageListValue2 = (AMSPageListValue) this.first;
                AMSPageListPagingAdapter aMSPageListPagingAdapter = (AMSPageListPagingAdapter) this.second;
                AMSPageListPagingAdapter.onPageItemClick(i2, aMSPageListValue2, aMSPageListPagingAdapter, it);
                return;
        }
    }
}
