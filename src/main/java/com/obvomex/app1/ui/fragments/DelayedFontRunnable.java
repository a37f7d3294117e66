/*
 * Runnable that forwards to one of seven CheckoutFieldEditorFragment static font helpers, each
 * given the stored fragment and TextInputLayout. Variants 0 to 5 each select a distinct helper,
 * and every other value falls to applyFontAfterStateLayout.
 */
package com.obvomex.app1.ui.fragments;

import com.google.android.material.textfield.TextInputLayout;

public final class DelayedFontRunnable implements Runnable {
    public final int variant;
    public final CheckoutFieldEditorFragment fragment;
    /**
     * Both references are held until run, so a queued runnable keeps the fragment and its input
     * layout reachable.
     */
    public final TextInputLayout inputLayout;

    public DelayedFontRunnable(int i, CheckoutFieldEditorFragment checkoutFieldEditorFragment, TextInputLayout textInputLayout) {
        this.variant = i;
        this.fragment = checkoutFieldEditorFragment;
        this.inputLayout = textInputLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Because the default absorbs all unlisted values, a variant such as 9 runs the state
        // layout helper instead of failing.
        switch (this.variant) {
            case 0:
                CheckoutFieldEditorFragment.applyFontAfterDateLayout(this.fragment, this.inputLayout);
                return;
            case 1:
                CheckoutFieldEditorFragment.applyFontAfterTextLayout(this.fragment, this.inputLayout);
                return;
            case 2:
                CheckoutFieldEditorFragment.applyFontAfterMultiSelectLayout(this.fragment, this.inputLayout);
                return;
            case 3:
                CheckoutFieldEditorFragment.applyFontAfterDropdownLayout(this.fragment, this.inputLayout);
                return;
            case 4:
                CheckoutFieldEditorFragment.applyFontAfterDelay(this.fragment, this.inputLayout);
                return;
            case 5:
                CheckoutFieldEditorFragment.applyFontAfterDelayedPost(this.fragment, this.inputLayout);
                return;
            default:
                CheckoutFieldEditorFragment.applyFontAfterStateLayout(this.fragment, this.inputLayout);
                return;
        }
    }
}
