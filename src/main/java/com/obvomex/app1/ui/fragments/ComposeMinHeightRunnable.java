/*
 * Copies a RelativeLayout's current height into an AmsComposeView's minimum height when run.
 * getHeight reports the last laid-out height, so running before the layout pass reads 0 and sets
 * no useful minimum.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

/**
 * Runnable that stretches a compose background view to its RelativeLayout's laid-out height.
 * Variants 0–6 name the HomeFragment section it serves; every variant does the same.
 */
public final class ComposeMinHeightRunnable implements Runnable {
    public final int variant;
    public final RelativeLayout layout;
    public final AmsComposeView composeView;

    /**
     * The variant only chooses which of the identical branches runs; the two views are held until
     * run.
     */
    public ComposeMinHeightRunnable(AmsComposeView amsComposeView, RelativeLayout relativeLayout, int variant) {
        this.variant = variant;
        this.layout = relativeLayout;
        this.composeView = amsComposeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Example: if the layout was laid out at 480 pixels, the compose view's minimum height
        // becomes 480 in every branch; setMinimumHeight sets only a lower bound, so the view may
        // still grow taller than the layout.
        switch (this.variant) {
            case 0:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            case 1:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            case 2:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            case 3:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            case 4:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            case 5:
                RelativeLayout relativeLayout = this.layout;
                this.composeView.setMinimumHeight(relativeLayout.getHeight());
                return;
            case 6:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
            default:
                this.composeView.setMinimumHeight(this.layout.getHeight());
                return;
        }
    }
}
