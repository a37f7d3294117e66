package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.defaultData.DefaultData;

// Posted splash screen step that needs the loaded default data; kind selects the step.
public final class SplashDataRunnable implements Runnable {
    public final SplashFragment fragment;
    /**
     * The loaded default data every step gets.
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
                fragment.showMultisiteOrSkip(data);
                break;
            case 1:
                fragment.proceedOnFontTimeout(data);
                break;
            // Any kind other than 0 or 1 shows the next screen.
            default:
                fragment.showNextScreenSafely(data);
                break;
        }
    }
}
