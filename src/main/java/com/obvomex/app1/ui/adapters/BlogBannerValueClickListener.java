/*
 * Click listener that hands a blog banner's Value to a caller-supplied function and does not pass
 * on the clicked view. Both branches invoke the function with the same value, so the key does not
 * change the outcome.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

public final class BlogBannerValueClickListener implements View.OnClickListener {
    public final int key;
    public final Function1 function;
    public final Value value;

    public BlogBannerValueClickListener(Function1 function1, Value value, int key) {
        this.key = key;
        this.function = function1;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (key) {
            case 0:
                this.function.invoke(this.value);
                return;
            default:
                this.function.invoke(this.value);
                return;
        }
    }
}
