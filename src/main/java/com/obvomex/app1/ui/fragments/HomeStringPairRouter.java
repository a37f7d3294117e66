package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function2;

public final class HomeStringPairRouter implements Function2 {
    public final int mode;
    public final HomeFragment fragment;

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.mode;
        String str = (String) first;
        HomeFragment homeFragment = this.fragment;
        String secondStr = (String) second;
        switch (i) {
            case 0:
                return HomeFragment.openBlogCategory(homeFragment, str, secondStr);
            default:
                return HomeFragment.addBlogCategoriesLink(homeFragment, str, secondStr);
        }
    }

    public HomeStringPairRouter(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.fragment = homeFragment;
    }
}
