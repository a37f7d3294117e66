/*
 * Runnable that applies a font to one stored TextView through AdditionalFieldFragment: variant 0
 * forwards to applyFontToHeading and every other value to applyFontToTextView.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

public final class BlogClickListener implements Runnable {
    public final int variant;
    /**
     * Captured at construction, so run styles this exact view, whenever the runnable executes.
     */
    public final TextView textView;
    public final AdditionalFieldFragment fragment;

    public BlogClickListener(int i, TextView textView, AdditionalFieldFragment additionalFieldFragment) {
        this.variant = i;
        this.fragment = additionalFieldFragment;
        this.textView = textView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                AdditionalFieldFragment.applyFontToHeading(this.fragment, this.textView);
                return;
            default:
                AdditionalFieldFragment.applyFontToTextView(this.fragment, this.textView);
                return;
        }
    }
}
