/*
 * Adapts a stored activity and its Compose arguments to Kotlin's two-argument function type, so a
 * composable content lambda can redraw that activity's view. The key picks the target: key 0 casts
 * the activity to AnimationActivity, and any other value casts it to MainActivity. Both branches
 * pass on the Composer and the integer second argument from the caller, together with the stored
 * enabled, changed and defaults values.
 */
package com.obvomex.app1.ui.activities;

import androidx.compose.runtime.Composer;

import com.obvomex.app1.base.BaseActivity;

import kotlin.jvm.functions.Function2;

public final class ActivityComposeLambda implements Function2 {
    public final int key;
    public final BaseActivity activity;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public ActivityComposeLambda(BaseActivity baseActivity, boolean enabled, int changed, int defaults, int key) {
        this.key = key;
        this.activity = baseActivity;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A key that does not match the stored activity's real class fails with ClassCastException
        // at the cast, not at construction.
        switch (key) {
            case 0:
                Composer composer = (Composer) composerObject;
                int intValue = ((Integer) changedObject).intValue();
                int i = this.changed;
                int i2 = this.defaults;
                return AnimationActivity.recreateView((AnimationActivity) this.activity, this.enabled, i, i2, composer, intValue);
            default:
                Composer composer2 = (Composer) composerObject;
                int intValue2 = ((Integer) changedObject).intValue();
                int i3 = this.changed;
                int i4 = this.defaults;
                return MainActivity.recreateView((MainActivity) this.activity, this.enabled, i3, i4, composer2, intValue2);
        }
    }
}
