/*
 * Text-change callback that stores each new String as the user input of the captured checkout
 * field. Every classId, listed or not, runs the same setUserInput call and returns Unit. The id
 * only tells apart the callers that built the instance and never changes the effect.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckoutFieldStringHandler implements Function1 {
    /**
     * Selector from the caller. Values 0 to 28 each have their own case and all others fall to the
     * default, with identical results.
     */
    public final int classId;
    /**
     * The field that every invocation writes to; one instance always updates this same field.
     */
    public final CustomCheckoutField field;

    /**
     * Both references are kept as given, with no range check on the id, since every id behaves
     * alike.
     */
    public CheckoutFieldStringHandler(CustomCheckoutField field, int i) {
        this.classId = i;
        this.field = field;
    }

    @Override
    public final Object invoke(Object obj) {
        // The switch does not alter behavior, so a new id needs no new case because the default
        // already performs the same write.
        switch (this.classId) {
            case 0:
                // Returning Unit.INSTANCE satisfies the Kotlin Function1 contract for a callback
                // with no result.
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 2:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 3:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 4:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 5:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 6:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 7:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 8:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 9:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 10:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 11:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 12:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 13:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 14:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 15:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 16:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 17:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 18:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 19:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 20:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 21:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 22:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 23:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 24:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 25:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 26:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 27:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 28:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            // Any id above 28 or below 0 lands here and does the same write as the numbered cases.
            default:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
        }
    }
}
