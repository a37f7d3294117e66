/*
 * Wraps one Compose MutableState and forwards a single argument to one of thirty static updaters,
 * chosen by kind. Kinds 0 to 3 target the AddressFragmentCompose$inflateAddressDetails$1 helpers,
 * and kinds 4 and up target BillingDetailsFragmentCompose$displayUi$1. The state goes to the
 * target unchanged, and the target decides what is written into it. invoke returns the target's
 * result as is.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

// Callback that updates an address or billing field state; kind selects the field.
public final class AddressDetailsFieldCallback implements Function1<Object, Object> {
    /**
     * Raw MutableState, so its value type is not checked here. The state handed in must hold what
     * the chosen target writes, or the mismatch only shows up at its readers.
     */
    public final MutableState state;
    /**
     * Fixed at construction. For example, kind 0 reaches setStateText4 and kind 1 reaches
     * setStateText, so the suffix cannot be read off the kind.
     */
    public final int kind;

    public AddressDetailsFieldCallback(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object data) {
        // Every kind casts the argument to String except kinds 8 and 19, which expect
        // LayoutCoordinates. Sending the other type throws ClassCastException.
        switch (kind) {
            case 0:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .setStateText4(state, (String) data);
            case 1:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .setStateText(state, (String) data);
            case 2:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .setStateText3(state, (String) data);
            case 3:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .setStateText2(state, (String) data);
            case 4:
                // Several fields have two kinds that reach different methods, such as
                // onFirstNameChanged here and setFirstNameValue at kind 12. The two are not
                // interchangeable.
                return BillingDetailsFragmentCompose$displayUi$1.onFirstNameChanged(
                        state, (String) data);
            case 5:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onPhoneDigitsChanged(state, (String) data);
            case 6:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onCountryChanged(state, (String) data);
            case 7:
                return BillingDetailsFragmentCompose$displayUi$1.setCountryValue(
                        state, (String) data);
            case 8:
                // Takes the LayoutCoordinates of a measured element rather than text. Kind 19 does
                // the same for the state dropdown.
                return BillingDetailsFragmentCompose$displayUi$1.updateDropdownWidth(
                        state, (LayoutCoordinates) data);
            case 9:
                return BillingDetailsFragmentCompose$displayUi$1.setPhoneValue(state,
                        (String) data);
            case 10:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onAddressOneChanged(state, (String) data);
            case 11:
                return BillingDetailsFragmentCompose$displayUi$1
                        .setAddressOneValue(state, (String) data);
            case 12:
                return BillingDetailsFragmentCompose$displayUi$1.setFirstNameValue(
                        state, (String) data);
            case 13:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onAddressTwoChanged(state, (String) data);
            case 14:
                return BillingDetailsFragmentCompose$displayUi$1.setAddressTwoValue(
                        state, (String) data);
            case 15:
                return BillingDetailsFragmentCompose$displayUi$1.onTownChanged(
                        state, (String) data);
            case 16:
                return BillingDetailsFragmentCompose$displayUi$1.setTownValue(
                        state, (String) data);
            case 17:
                return BillingDetailsFragmentCompose$displayUi$1.onStateChanged(
                        state, (String) data);
            case 18:
                return BillingDetailsFragmentCompose$displayUi$1
                        .setStateDropdownValue(state, (String) data);
            case 19:
                return BillingDetailsFragmentCompose$displayUi$1.updateStateDropdownWidth(
                        state, (LayoutCoordinates) data);
            case 20:
                return BillingDetailsFragmentCompose$displayUi$1.setStateTextValue(
                        state, (String) data);
            case 21:
                return BillingDetailsFragmentCompose$displayUi$1.onLastNameChanged(
                        state, (String) data);
            case 22:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onPostalCodeChanged(state, (String) data);
            case 23:
                return BillingDetailsFragmentCompose$displayUi$1.setPostalCodeValue(
                        state, (String) data);
            case 24:
                return BillingDetailsFragmentCompose$displayUi$1
                        .onProfileFieldChanged(state, (String) data);
            case 25:
                return BillingDetailsFragmentCompose$displayUi$1.onMessageChanged(
                        state, (String) data);
            case 26:
                return BillingDetailsFragmentCompose$displayUi$1.setLastNameValue(
                        state, (String) data);
            case 27:
                return BillingDetailsFragmentCompose$displayUi$1.setCompanyValue(
                        state, (String) data);
            case 28:
                return BillingDetailsFragmentCompose$displayUi$1.onCompanyChanged(
                        state, (String) data);
            // Covers kind 29 and anything out of range, so a mistaken kind updates through
            // onEmailChanged instead of throwing.
            default:
                return BillingDetailsFragmentCompose$displayUi$1.onEmailChanged(
                        state, (String) data);
        }
    }
}
