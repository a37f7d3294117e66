/*
 * Wraps another no-argument callback, invokes it and returns its result. Every branch, ids 0 to 6
 * and the default alike, calls the same stored callback, so the id does not change what happens;
 * it only tags the instance.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class DetailsProfileFunction0 implements Function0 {
    public final int id;
    public final Function0 callback;

    public DetailsProfileFunction0(Function0 callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.callback.invoke();
            case 1:
                return this.callback.invoke();
            case 2:
                return this.callback.invoke();
            case 3:
                return this.callback.invoke();
            case 4:
                return this.callback.invoke();
            case 5:
                return this.callback.invoke();
            case 6:
                return this.callback.invoke();
            default:
                return this.callback.invoke();
        }
    }
}
