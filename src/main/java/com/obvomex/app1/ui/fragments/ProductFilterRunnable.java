/*
 * Defers a screen change on ProductFilterFragment: kind 0 shows the filter list, and any other
 * kind shows the filter details.
 */
package com.obvomex.app1.ui.fragments;

public final class ProductFilterRunnable implements Runnable
{
    public final int kind;
    public final ProductFilterFragment fragment;

    public ProductFilterRunnable(ProductFilterFragment productFilterFragment , int i)
    {
        this.kind = i;
        this.fragment = productFilterFragment;
    }

    @Override
    public final void run()
    {
        // Because it is a Runnable, it can be posted to run later instead of being called
        // directly.
        switch (this.kind)
        {
            case 0:
                this.fragment.showFilterList();
                return;
            default:
                this.fragment.showFilterDetails();
                return;
        }
    }
}
