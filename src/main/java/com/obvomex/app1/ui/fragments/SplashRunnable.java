/*
 * Runnable that calls one of five no-argument SplashFragment steps chosen by kind. It can be
 * posted to a Handler or run directly, and it keeps no state beyond the fragment and kind.
 */
package com.obvomex.app1.ui.fragments;

// Posted splash screen step; kind selects which step runs.
public final class SplashRunnable implements Runnable {
    public final SplashFragment fragment;
    public final int kind;

    public SplashRunnable(SplashFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each run makes exactly one call. Kind 4 and any unlisted value remove the language
        // compose view.
        switch (kind) {
            case 0:
                fragment.openAuthScreen();
                break;
            case 1:
                fragment.openAuthScreenAfterInit();
                break;
            case 2:
                fragment.openHomeActivity();
                break;
            case 3:
                fragment.createDownloadView();
                break;
            default:
                fragment.removeLanguageComposeView();
                break;
        }
    }
}
