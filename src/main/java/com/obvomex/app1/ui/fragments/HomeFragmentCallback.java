/*
 * One-argument callback that forwards its value, with the HomeFragment fixed at construction, to
 * one of 23 static handlers. The kind picks the handler and also the type the argument is cast to:
 * Resource, String, Boolean, Value, View, PairResult or Integer. Kind 0 is the one case whose
 * handler lives in a separate class instead of HomeFragment itself.
 */
package com.obvomex.app1.ui.fragments;

import data.PairResult;

import android.view.View;

import com.obvomex.app1.network.Resource;
import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

public final class HomeFragmentCallback implements Function1 {
    public final int kind;
    /**
     * Passed as the first argument of every handler.
     */
    public final HomeFragment fragment;

    public HomeFragmentCallback(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Argument types by kind: Resource for 1, 2, 3, 5, 12 and 13; String for 0, 4, 10, 15, 18
        // and 19; Boolean for 16, 17 and 20; Value for 6, 9, 14 and 21; View for 7 and 11;
        // PairResult for 8; Integer for any other kind. A value of another type throws
        // ClassCastException before the handler runs.
        switch (this.kind) {
            case 0:
                return HomeFragment$addSaleProducts$4$7$1$1.bindSaleProductsSeekToValue$lambda$2$lambda$1$lambda$0(this.fragment, (String) obj);
            case 1:
                return HomeFragment.setupCategoriesObserver$lambda$22(this.fragment, (Resource) obj);
            case 2:
                return HomeFragment.setupBlogCategoriesObserver$lambda$24(this.fragment, (Resource) obj);
            case 3:
                return HomeFragment.onViewCreated$lambda$20$lambda$15(this.fragment, (Resource) obj);
            case 4:
                return HomeFragment.bindSaleProductText$lambda$10(this.fragment, (String) obj);
            case 5:
                return HomeFragment.onViewCreated$lambda$20$lambda$16(this.fragment, (Resource) obj);
            case 6:
                return HomeFragment.setupBlogCategoriesObserver$lambda$25(this.fragment, (Value) obj);
            case 7:
                return HomeFragment.setupBlogCategoriesObserver$lambda$36(this.fragment, (View) obj);
            case 8:
                return HomeFragment.onViewCreated$lambda$20$lambda$9(this.fragment, (PairResult) obj);
            case 9:
                return HomeFragment.setupPopularBlogsObserver$lambda$33(this.fragment, (Value) obj);
            case 10:
                return HomeFragment.addSaleProductsWishText$lambda$21(this.fragment, (String) obj);
            case 11:
                return HomeFragment.setupJustForYouObserver$lambda$41(this.fragment, (View) obj);
            case 12:
                return HomeFragment.onViewCreated$lambda$20$lambda$18(this.fragment, (Resource) obj);
            case 13:
                return HomeFragment.onViewCreated$lambda$20$lambda$17(this.fragment, (Resource) obj);
            case 14:
                return HomeFragment.setupBlogCategoriesObserver$lambda$29(this.fragment, (Value) obj);
            case 15:
                return HomeFragment.bindBannerButton$lambda$5(this.fragment, (String) obj);
            case 16:
                return HomeFragment.setupPopularBlogsObserver$lambda$35(this.fragment, (Boolean) obj);
            case 17:
                return HomeFragment.onViewCreated$lambda$0(this.fragment, (Boolean) obj);
            case 18:
                return HomeFragment.bindSaleProductsObserveWishText$lambda$13$lambda$12(this.fragment, (String) obj);
            case 19:
                return HomeFragment.bindBannerText$lambda$3(this.fragment, (String) obj);
            case 20:
                return HomeFragment.onViewCreated$lambda$1(this.fragment, (Boolean) obj);
            case 21:
                return HomeFragment.onValueSelected(this.fragment, (Value) obj);
            default:
                return HomeFragment.onStart$lambda$27$lambda$26(this.fragment, (Integer) obj);
        }
    }
}
