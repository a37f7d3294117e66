/*
 * Routes one-argument callbacks into CategoryFragment's static handlers, passing the stored
 * fragment first. Variants 0 and 1 take a String title, 2 takes a Resource for custom pages, and
 * every other value, 3 and above included, takes a Resource for blog categories.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class CategoryFragmentCallback implements Function1 {
    public final int variant;
    public final CategoryFragment fragment;

    public CategoryFragmentCallback(CategoryFragment categoryFragment, int i) {
        this.variant = i;
        this.fragment = categoryFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A Resource sent to variant 0 or 1 fails the String cast with ClassCastException.
        switch (this.variant) {
            case 0:
                return CategoryFragment.applyTitle(this.fragment, (String) obj);
            case 1:
                return CategoryFragment.applyTranslatedTitle(this.fragment, (String) obj);
            case 2:
                return CategoryFragment.handleCustomPages(this.fragment, (Resource) obj);
            default:
                return CategoryFragment.handleBlogCategories(this.fragment, (Resource) obj);
        }
    }
}
