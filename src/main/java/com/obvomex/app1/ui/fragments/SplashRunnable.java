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
        // Kinds 0 to 3 select a navigation or download step. Every other value, including unknown
        // ones, removes the language compose view.
        switch (kind) {
            case 0:
                SplashFragment.openAuthScreen(fragment);
                break;
            case 1:
                SplashFragment.openAuthScreenAfterInit(fragment);
                break;
            case 2:
                SplashFragment.openHomeActivity(fragment);
                break;
            case 3:
                SplashFragment.createDownloadView(fragment);
                break;
            default:
                SplashFragment.removeLanguageComposeView(fragment);
                break;
        }
    }
}
