/*
 * Binds one MutableState to a change handler in the billing, edit-profile, reviews or shipping
 * composables. Each instance captures one state and an id, and invoke forwards the incoming value
 * with that state. Nearly all handlers take a String, but id 18 takes LayoutCoordinates, so that
 * instance acts as a positioning callback rather than a text change. The handlers are static and
 * the only fields are the state and the id, so an instance holds no fragment.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

public final class StateTextFunction1 implements Function1 {
    public final int id;
    /**
     * Owned by the composable that built the callback; this class only passes the reference on.
     */
    public final MutableState state;

    public StateTextFunction1(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Ids 0 to 1 go to billing, 2 to edit-profile, 3 to 7 to reviews, and 8 onward to
        // shipping. Id 29 and any id outside 0 to 28 reach onPhoneErrorChange.
        switch (this.id) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1.onCountryChange(this.state, (String) value);
            case 1:
                return BillingDetailsFragmentCompose$displayUi$1.onStateChange(this.state, (String) value);
            case 2:
                return EditProfileFragmentCompose$CreateUi$1$1$3.onValueChange(this.state, (String) value);
            case 3:
                return ReviewsFragmentNew$CreateUi$1$4$1$1.onNameChange(this.state, (String) value);
            case 4:
                return ReviewsFragmentNew$CreateUi$1$4$1$1.onEmailChange(this.state, (String) value);
            case 5:
                return ReviewsFragmentNew$CreateUi$1$4$1$1.onTitleChange(this.state, (String) value);
            case 6:
                return ReviewsFragmentNew$CreateUi$1$4$1$1.onReviewChange(this.state, (String) value);
            case 7:
                // Here the rating arrives as text, unlike the Integer rating in the form-state
                // callbacks.
                return ReviewsFragmentNew$CreateUi$1$4$1$1.onRatingTextChange(this.state, (String) value);
            case 8:
                return ShippingDetailsFragmentCompose$createUi$1.onFirstNameChange(this.state, (String) value);
            case 9:
                return ShippingDetailsFragmentCompose$createUi$1.onLastNameChange(this.state, (String) value);
            case 10:
                return ShippingDetailsFragmentCompose$createUi$1.onCompanyChange(this.state, (String) value);
            case 11:
                return ShippingDetailsFragmentCompose$createUi$1.onAddressLineOneChange(this.state, (String) value);
            case 12:
                return ShippingDetailsFragmentCompose$createUi$1.onAddressLineTwoChange(this.state, (String) value);
            case 13:
                return ShippingDetailsFragmentCompose$createUi$1.onCityChange(this.state, (String) value);
            case 14:
                return ShippingDetailsFragmentCompose$createUi$1.onPostcodeChange(this.state, (String) value);
            case 15:
                return ShippingDetailsFragmentCompose$createUi$1.onStateChange(this.state, (String) value);
            case 16:
                return ShippingDetailsFragmentCompose$createUi$1.onCountryChange(this.state, (String) value);
            case 17:
                return ShippingDetailsFragmentCompose$createUi$1.onPhoneChange(this.state, (String) value);
            case 18:
                // The one case whose argument is layout position data, so a String delivered here
                // would fail the cast.
                return ShippingDetailsFragmentCompose$createUi$1.onFieldPositioned(this.state, (LayoutCoordinates) value);
            case 19:
                return ShippingDetailsFragmentCompose$createUi$1.onEmailChange(this.state, (String) value);
            case 20:
                // Ids 20 to 29 mirror the field handlers 8 to 17 in the same order but feed error
                // text. Email (19) has no error case in this switch.
                return ShippingDetailsFragmentCompose$createUi$1.onFirstNameErrorChange(this.state, (String) value);
            case 21:
                return ShippingDetailsFragmentCompose$createUi$1.onLastNameErrorChange(this.state, (String) value);
            case 22:
                return ShippingDetailsFragmentCompose$createUi$1.onCompanyErrorChange(this.state, (String) value);
            case 23:
                return ShippingDetailsFragmentCompose$createUi$1.onAddressLineOneErrorChange(this.state, (String) value);
            case 24:
                return ShippingDetailsFragmentCompose$createUi$1.onAddressLineTwoErrorChange(this.state, (String) value);
            case 25:
                return ShippingDetailsFragmentCompose$createUi$1.onCityErrorChange(this.state, (String) value);
            case 26:
                return ShippingDetailsFragmentCompose$createUi$1.onPostcodeErrorChange(this.state, (String) value);
            case 27:
                return ShippingDetailsFragmentCompose$createUi$1.onStateErrorChange(this.state, (String) value);
            case 28:
                return ShippingDetailsFragmentCompose$createUi$1.onCountryErrorChange(this.state, (String) value);
            default:
                return ShippingDetailsFragmentCompose$createUi$1.onPhoneErrorChange(this.state, (String) value);
        }
    }
}
