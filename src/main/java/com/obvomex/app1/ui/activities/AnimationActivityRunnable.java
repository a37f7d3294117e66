/*
 * Runnable posted for an AnimationActivity. Key 0 opens HomeActivity and then finishes the current
 * activity, so the animation screen does not stay on the back stack. Any other key calls
 * onNetworkReconnected.
 */
package com.obvomex.app1.ui.activities;

import android.content.Intent;

public final class AnimationActivityRunnable implements Runnable {
    public final int key;
    public final AnimationActivity activity;

    public AnimationActivityRunnable(AnimationActivity animationActivity, int key) {
        this.key = key;
        this.activity = animationActivity;
    }

    @Override
    public final void run() {
        switch (key) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, HomeActivity.class));
                this.activity.finish();
                return;
            default:
                this.activity.onNetworkReconnected();
                return;
        }
    }
}
