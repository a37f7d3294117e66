/*
 * Turns an AnimationActivity into a one-argument Kotlin callback: invoke casts the argument and
 * passes it, with the activity, to the static handler selected by key. Key 1 expects a Boolean,
 * and every other key expects a String. Any key other than 0 to 2 reaches the default handler,
 * showLanguageToast.
 */
package com.obvomex.app1.ui.activities;

import kotlin.jvm.functions.Function1;

public final class AnimationActivityCallback implements Function1 {
    public final int key;
    public final AnimationActivity activity;

    public AnimationActivityCallback(AnimationActivity animationActivity, int key) {
        this.key = key;
        this.activity = animationActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return AnimationActivity.setPowerGoogleText(this.activity, (String) obj);
            case 1:
                return AnimationActivity.handleLanguageStatus(this.activity, (Boolean) obj);
            case 2:
                return AnimationActivity.showToast(this.activity, (String) obj);
            default:
                return AnimationActivity.showLanguageToast(this.activity, (String) obj);
        }
    }
}
