/*
 * Lets the runtime re-invoke an AnimationActivity composable as a two-argument Compose lambda. Key
 * 0 runs LoadingScreen and any other key runs CreateResultView, each taking the Composer from the
 * first argument and returning Unit.
 */
package com.obvomex.app1.ui.activities;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AnimationActivityComposeLambda implements Function2 {
    public final int key;
    public final AnimationActivity activity;
    public final int changed;

    public AnimationActivityComposeLambda(AnimationActivity animationActivity, int changed, int key) {
        this.key = key;
        this.activity = animationActivity;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (key) {
            case 0:
                Composer composer = (Composer) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                // This sets the lowest bit of the stored changed flags before passing them on, so
                // 6 is passed as 7 while 7 stays 7.
                this.activity.LoadingScreen(composer, this.changed | 1);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerObject;
                int intValue2 = ((Integer) changedObject).intValue();
                this.activity.CreateResultView(composer2, this.changed | 1);
                return Unit.INSTANCE;
        }
    }
}
