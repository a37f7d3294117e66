package com.obvomex.app1.ui.fragments;

import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

/**
 * Runnable that hands a compose view and its RelativeLayout to one HomeFragment layout step.
 * Variants 0–6 select the step, and any other value adds the blog categories layout.
 */
public final class ComposeMinHeightRunnable implements Runnable {
    public final int variant;
    public final RelativeLayout layout;
    public final AmsComposeView composeView;

    /**
     * The constructor takes the compose view first and the layout second, unlike the field order.
     */
    public ComposeMinHeightRunnable(AmsComposeView amsComposeView, RelativeLayout relativeLayout, int i) {
        this.variant = i;
        this.layout = relativeLayout;
        this.composeView = amsComposeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both views are held until run, and the step runs on whatever state they have at that
        // moment.
        switch (this.variant) {
            case 0:
                HomeFragment.setupFeaturedComposeView(this.composeView, this.layout);
                return;
            case 1:
                HomeFragment.addRecentBlogsLayout(this.composeView, this.layout);
                return;
            case 2:
                HomeFragment.bindBlogBannerView(this.composeView, this.layout);
                return;
            case 3:
                HomeFragment.setupSaleComposeView(this.composeView, this.layout);
                return;
            case 4:
                HomeFragment.addComposeViewToLayout(this.composeView, this.layout);
                return;
            case 5:
                RelativeLayout relativeLayout = this.layout;
                HomeFragment.addNewProductsLayout(this.composeView, relativeLayout);
                return;
            case 6:
                HomeFragment.attachComposeView(this.composeView, this.layout);
                return;
            default:
                HomeFragment.addBlogCategoriesLayout(this.composeView, this.layout);
                return;
        }
    }
}
