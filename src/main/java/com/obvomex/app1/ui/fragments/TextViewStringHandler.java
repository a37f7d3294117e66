/*
 * A typed Function1 from String to Unit whose every branch, numbered or default, makes the
 * identical setText call. The switch therefore never changes the outcome, and a new id needs no
 * new case.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * Writes a String into the captured TextView; classId tells the callers' text views apart. The
 * same TextView receives every call on this instance.
 */
public final class TextViewStringHandler implements Function1<String, kotlin.Unit> {
    /**
     * Read only by the switch. Because all branches match, two instances that differ only in this
     * value behave the same.
     */
    public final int classId;
    /**
     * The view updated on each call. setText must run on the main thread, so the callback must be
     * invoked there.
     */
    public final TextView textView;

    /**
     * The view comes first and the id second; both are kept as given with no check.
     */
    public TextViewStringHandler(TextView textView, int classId) {
        this.classId = classId;
        this.textView = textView;
    }

    /**
     * Because the class declares String as the parameter type, Java also generates a bridge
     * invoke(Object) that casts its argument before calling this method.
     */
    @Override
    public final kotlin.Unit invoke(String text) {
        // Ids 0 and 1 stand for ApplyCouponFragment, and ids 2 and 3 for CartFragment. Ids 4 to 7
        // stand for CheckoutFieldEditorFragment, and ids 8 onward for HomeFragment. Any unlisted
        // id, including negatives, lands on the default.
        switch (this.classId) {
            case 0:
                // A non-String argument throws ClassCastException, and null passes through.
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 1:
                // The cast to String does nothing at run time, since text is already declared
                // String.
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 2:
                // Ids 2 and 3 behave exactly like 0 and 1, despite the different callers noted
                // above.
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 3:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 4:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 5:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 6:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 7:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 8:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 9:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 10:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 11:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 12:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 13:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 14:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 15:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 16:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 17:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 18:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 19:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 20:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 21:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 22:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 23:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 24:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 25:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 26:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 27:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            case 28:
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
            // This branch repeats the numbered cases, so removing any case would leave behavior
            // unchanged for that id.
            default:
                // Returning Unit.INSTANCE matches the declared Unit result type, and the caller
                // receives that singleton.
                this.textView.setText((String) text); return kotlin.Unit.INSTANCE;
        }
    }
}
