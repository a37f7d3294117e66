/*
 * Exposes no-argument actions of an AnimationActivity as a Kotlin Function0, for callers that
 * expect a zero-argument lambda. Key 0 calls endActivityAction, 1 calls cancelDownloadAndExit, 2
 * calls cancelAndHandleClick, and any other key calls removeErrorFragment; invoke returns whatever
 * that handler returns.
 */
package com.obvomex.app1.ui.activities;

import kotlin.jvm.functions.Function0;

public final class AnimationActivitySupplier implements Function0 {
    public final int key;
    public final AnimationActivity activity;

    public AnimationActivitySupplier(AnimationActivity animationActivity, int key) {
        this.key = key;
        this.activity = animationActivity;
    }

    @Override
    public final Object invoke() {
        switch (key) {
            case 0:
                return AnimationActivity.endActivityAction(this.activity);
            case 1:
                return AnimationActivity.cancelDownloadAndExit(this.activity);
            case 2:
                return AnimationActivity.cancelAndHandleClick(this.activity);
            default:
                return AnimationActivity.removeErrorFragment(this.activity);
        }
    }
}
