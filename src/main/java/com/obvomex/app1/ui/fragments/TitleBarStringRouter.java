/*
 * Sets the heading of one title bar to each received string and returns Unit; the 0 case and the
 * default do the same, so the mode does not change behaviour.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TitleBarStringRouter implements Function1 {
    public final int mode;
    public final AMSTitleBar bar;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.bar.setTitleBarHeading((String) obj); return Unit.INSTANCE;
            default:
                this.bar.setTitleBarHeading((String) obj); return Unit.INSTANCE;
        }
    }

    public TitleBarStringRouter(AMSTitleBar titleBar, int i) {
        this.mode = i;
        this.bar = titleBar;
    }
}
