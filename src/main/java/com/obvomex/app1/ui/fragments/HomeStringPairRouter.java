/*
 * Opens a post list for a category: it takes a categories value and a title, puts them in a Bundle
 * under "categories" and "category_title", attaches the Bundle to a new PostComposeListFragment
 * and asks the home fragment to add it.
 */
package com.obvomex.app1.ui.fragments;

import android.os.Bundle;

import kotlin.Unit;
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
                // Both branches build the same bundle; the arguments are set before addFragment so
                // the new fragment has them when it is attached. A first argument of "12" with
                // "News" stores categories="12" and category_title="News".
                Bundle bundle = new Bundle();
                bundle.putString("categories", str);
                bundle.putString("category_title", secondStr);
                PostComposeListFragment postList = new PostComposeListFragment();
                postList.setArguments(bundle);
                homeFragment.addFragment(postList);
                return Unit.INSTANCE;
            default:
                Bundle linkBundle = new Bundle();
                linkBundle.putString("categories", str);
                linkBundle.putString("category_title", secondStr);
                PostComposeListFragment linkPostList = new PostComposeListFragment();
                linkPostList.setArguments(linkBundle);
                homeFragment.addFragment(linkPostList);
                return Unit.INSTANCE;
        }
    }

    public HomeStringPairRouter(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.fragment = homeFragment;
    }
}
