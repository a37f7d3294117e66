/*
 * Receives a clicked View and passes it, with the stored HomeFragment and the DashboardDataItem
 * bound at construction, to one of twelve HomeFragment static handlers. Variants 0 to 10 each pick
 * a distinct handler and every other value picks addBlogCategoriesClick.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem;

import kotlin.jvm.functions.Function1;

public final class SectionClickListener implements Function1 {
    public final int variant;
    public final HomeFragment fragment;
    /**
     * Bound at construction, so an instance always reports the same dashboard item whichever view
     * triggers it.
     */
    public final DashboardDataItem item;

    public SectionClickListener(HomeFragment homeFragment, DashboardDataItem dashboardDataItem, int i) {
        this.variant = i;
        this.fragment = homeFragment;
        this.item = dashboardDataItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The View is cast before the switch, so a non-View argument throws ClassCastException for
        // every variant.
        View view = (View) obj;
        switch (i) {
            case 0:
                return HomeFragment.onFeaturedProductClick(this.fragment, this.item, view);
            case 1:
                HomeFragment homeFragment = this.fragment;
                return HomeFragment.onDashboardItemClick(homeFragment, this.item, view);
            case 2:
                return HomeFragment.addBlogBannerClick(this.fragment, this.item, view);
            case 3:
                return HomeFragment.onSaleProductsClick(this.fragment, this.item, view);
            case 4:
                HomeFragment homeFragment2 = this.fragment;
                return HomeFragment.onProductCategoryClicked(homeFragment2, this.item, view);
            case 5:
                return HomeFragment.addPagesClick(this.fragment, this.item, view);
            case 6:
                return HomeFragment.onDashboardSectionClick(this.fragment, this.item, view);
            case 7:
                HomeFragment homeFragment3 = this.fragment;
                return HomeFragment.onDashboardItemSelected(homeFragment3, this.item, view);
            case 8:
                return HomeFragment.onDashboardItemTapped(this.fragment, this.item, view);
            case 9:
                HomeFragment homeFragment4 = this.fragment;
                return HomeFragment.onNewProductClick(homeFragment4, this.item, view);
            case 10:
                return HomeFragment.onPopularBlogClick(this.fragment, this.item, view);
            default:
                return HomeFragment.addBlogCategoriesClick(this.fragment, this.item, view);
        }
    }
}
