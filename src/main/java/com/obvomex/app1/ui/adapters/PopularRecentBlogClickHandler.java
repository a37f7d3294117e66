/*
 * One-argument callback that discards its argument and calls the stored function with the stored
 * blog Value, returning that function's result. Every key takes the same path, so the callback
 * only swaps the incoming argument for the captured item.
 */
package com.obvomex.app1.ui.adapters;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

public final class PopularRecentBlogClickHandler implements Function1 {
    public final int key;
    public final Function1 function;
    public final Value value;

    public PopularRecentBlogClickHandler(Function1 function1, Value value, int key) {
        this.key = key;
        this.function = function1;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return this.function.invoke(this.value);
            default:
                return this.function.invoke(this.value);
        }
    }
}
