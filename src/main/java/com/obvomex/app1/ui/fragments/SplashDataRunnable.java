package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.defaultData.DefaultData;

// Posted splash screen step that needs the loaded default data; kind selects the step.
public final class SplashDataRunnable implements Runnable {
    public final SplashFragment fragment;
    /**
     * The loaded default data is passed first and the fragment second to every step.
     */
    public final DefaultData data;
    public final int kind;

    public SplashDataRunnable(SplashFragment fragment, DefaultData data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SplashFragment.showMultisiteOrSkip(data, fragment);
                break;
            case 1:
                SplashFragment.proceedOnFontTimeout(data, fragment);
                break;
            // Any kind other than 0 or 1 shows the next screen.
            default:
                SplashFragment.showNextScreenSafely(data, fragment);
                break;
        }
    }
}
