/*
 * Shared View.OnClickListener for many list adapters and custom views. Each instance holds an
 * owner object, the item bound to the clicked row, and a key that selects which owner type's
 * static click handler receives them. onClick casts owner and item to the pair of types that key
 * expects and passes the clicked view along, so the three constructor arguments must agree. A
 * mismatched key fails with ClassCastException only when the click happens, not at construction.
 * Keys 0 to 5 reach app adapters, keys 6 to 11 reach base-library views, and any other key reaches
 * the side-menu sub-list adapter.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Value;
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel;
import com.obvomex.app1.network.models.filterSort.FilterResponse;
import com.obvomex.app1.network.models.order.CreateOrderResponse;
import com.obvomex.app1.network.models.payments.PaymentMethodResponse;
import com.obvomex.baselibrary.custompages.AMSCustomPageView;
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue;
import com.obvomex.baselibrary.custompost.AMSPostListAdapter;
import com.obvomex.baselibrary.custompost.AMSPostListValue;
import com.obvomex.baselibrary.custompost.AMSProductListAdapter;
import com.obvomex.baselibrary.model.AMSSideMenuItem;
import com.obvomex.baselibrary.posts.AMSFilterMainListAdapter;
import com.obvomex.baselibrary.posts.AMSFilterModel;
import com.obvomex.baselibrary.product.AMSProductDetailValue;
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuRecycleViewAdapter;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuSubRecyclerAdapter;

public final class AMSMultiClickListener implements View.OnClickListener {
    /**
     * Selects the handler in onClick; all values outside 0 to 11 fall to the default case.
     */
    public final int key;
    /**
     * Adapter or view whose static handler is called; it must be of the class paired with key.
     */
    public final Object owner;
    /**
     * Row data for that handler. For key 4 it is a plain String, for keys 7 and 8 it is an
     * AMSPostListValue, and for key 11 and the default it is an AMSSideMenuItem.
     */
    public final Object item;

    public AMSMultiClickListener(int key, Object owner, Object item) {
        this.key = key;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                CartRecentProductsAdapter.invokeItemClick((CartRecentProductsAdapter) this.owner, (Value) this.item, it);
                return;
            case 1:
                LanguageAdapter.onLanguageSelected((LanguageAdapter) this.owner, (CustomerLanguageModel) this.item, it);
                return;
            case 2:
                MyOrdersAdapter.onRootClicked((MyOrdersAdapter) this.owner, (CreateOrderResponse) this.item, it);
                return;
            case 3:
                PaymentMethodsAdapter.onRadioClicked((PaymentMethodsAdapter) this.owner, (PaymentMethodResponse) this.item, it);
                return;
            case 4:
                PostSearchListAdapter.onSearchItemClicked((PostSearchListAdapter) this.owner, (String) this.item, it);
                return;
            case 5:
                ProductFilterAdapter.onItemClick((ProductFilterAdapter) this.owner, (FilterResponse) this.item, it);
                return;
            case 6:
                AMSCustomPageView.onCustomPageClick((AMSCustomPageView) this.owner, (AMSCustomPagesValue) this.item, it);
                return;
            case 7:
                AMSPostListAdapter.onPostClick((AMSPostListAdapter) this.owner, (AMSPostListValue) this.item, it);
                return;
            case 8:
                // Takes the same item type as key 7 but is routed to the product list adapter, so
                // the owner's class alone separates the two.
                AMSProductListAdapter.onProductClick((AMSProductListAdapter) this.owner, (AMSPostListValue) this.item, it);
                return;
            case 9:
                AMSFilterMainListAdapter.onFilterClick((AMSFilterMainListAdapter) this.owner, (AMSFilterModel) this.item, it);
                return;
            case 10:
                AMSProductDetailsComposeView.onProductDetailClick((AMSProductDetailsComposeView) this.owner, (AMSProductDetailValue) this.item, it);
                return;
            case 11:
                AMSSideMenuRecycleViewAdapter.onMenuItemClick((AMSSideMenuRecycleViewAdapter) this.owner, (AMSSideMenuItem) this.item, it);
                return;
            default:
                AMSSideMenuSubRecyclerAdapter.onSubMenuItemClick((AMSSideMenuSubRecyclerAdapter) this.owner, (AMSSideMenuItem) this.item, it);
                return;
        }
    }
}
