/*
 * Routes one argument into a captured MutableState through one of thirty static helpers on three
 * screens, chosen by kind. Kinds 0 to 2 reach ShippingDetailsFragmentCompose$createUi$1, 3 to 22
 * reach BottomSheetCommonFragment, and 23 and up reach CheckoutFieldEditorFragmentCompose. Kinds
 * 2, 23, 24, 26 and 28, and every kind from 29 upward, expect LayoutCoordinates. All other kinds
 * expect a String.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

// Callback that writes a value or layout result into a compose state; kind selects the handler.
public final class FieldValueCallback implements Function1<Object, Object> {
    public final MutableState state;
    /**
     * Must agree with both the state passed in and the argument type the caller supplies, because
     * nothing checks the pairing before invoke.
     */
    public final int kind;

    public FieldValueCallback(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object data) {
        // The argument is cast just before the call, so a wrong type throws ClassCastException
        // here and not at construction.
        switch (kind) {
            case 0:
                return ShippingDetailsFragmentCompose$createUi$1.assignStateDropdownText(state,
                        (String) data);
            case 1:
                return ShippingDetailsFragmentCompose$createUi$1.assignStateNameText(state,
                        (String) data);
            case 2:
                return ShippingDetailsFragmentCompose$createUi$1.recordDropdownSize(state,
                        (LayoutCoordinates) data);
            // The bottom sheet kinds are not grouped by sheet, going by method names. Delete uses
            // 3, 14, 20 and 21; language uses 4 to 6 and 22; logout uses 7 to 10; exit uses 11 to
            // 13 and 15; notification uses 16 to 19.
            case 3:
                return BottomSheetCommonFragment.bindDeleteDescriptionHandler(state,
                        (String) data);
            case 4:
                return BottomSheetCommonFragment.bindLanguageDescriptionHandler(state,
                        (String) data);
            case 5:
                return BottomSheetCommonFragment.bindLanguageLabelHandler(state,
                        (String) data);
            case 6:
                return BottomSheetCommonFragment.bindLanguageSubtitleHandler(state,
                        (String) data);
            case 7:
                return BottomSheetCommonFragment.bindLogoutDescriptionHandler(state,
                        (String) data);
            case 8:
                return BottomSheetCommonFragment.bindLogoutHeadingHandler(state,
                        (String) data);
            case 9:
                return BottomSheetCommonFragment.bindLogoutConfirmHandler(state,
                        (String) data);
            case 10:
                return BottomSheetCommonFragment.bindLogoutInputHandler(state,
                        (String) data);
            case 11:
                return BottomSheetCommonFragment.bindExitInputHandler(state,
                        (String) data);
            case 12:
                return BottomSheetCommonFragment.bindExitDescriptionHandler(state,
                        (String) data);
            case 13:
                return BottomSheetCommonFragment.bindExitCancelHandler(state,
                        (String) data);
            case 14:
                return BottomSheetCommonFragment.bindDeleteAccountEmailHandler(state,
                        (String) data);
            case 15:
                return BottomSheetCommonFragment.bindExitBodyHandler(state,
                        (String) data);
            case 16:
                return BottomSheetCommonFragment.bindNotificationHeadingHandler(state,
                        (String) data);
            case 17:
                return BottomSheetCommonFragment.bindNotificationInputHandler(state,
                        (String) data);
            case 18:
                return BottomSheetCommonFragment.bindNotificationBodyHandler(state,
                        (String) data);
            case 19:
                return BottomSheetCommonFragment.bindNotificationTitleHandler(state,
                        (String) data);
            case 20:
                return BottomSheetCommonFragment.bindDeleteAccountInputHandler(state,
                        (String) data);
            case 21:
                return BottomSheetCommonFragment.bindDeleteConfirmInputHandler(state,
                        (String) data);
            case 22:
                return BottomSheetCommonFragment.bindLanguageInputHandler(state,
                        (String) data);
            // From here on, only kinds 25 and 27 take a String. The rest take LayoutCoordinates.
            case 23:
                return CheckoutFieldEditorFragmentCompose.onFieldLayoutChanged(state,
                        (LayoutCoordinates) data);
            case 24:
                return CheckoutFieldEditorFragmentCompose.dropdownCoordinatesChanged(state,
                        (LayoutCoordinates) data);
            case 25:
                return CheckoutFieldEditorFragmentCompose.countryStateChanged(state,
                        (String) data);
            case 26:
                return CheckoutFieldEditorFragmentCompose.onCountryLayoutChanged(state,
                        (LayoutCoordinates) data);
            case 27:
                return CheckoutFieldEditorFragmentCompose.setCountryValue(state,
                        (String) data);
            case 28:
                return CheckoutFieldEditorFragmentCompose.shippingStateCoordinatesChanged(state,
                        (LayoutCoordinates) data);
            // Reached by kind 29 and by any kind above it, so all of these are treated as layout
            // results.
            default:
                return CheckoutFieldEditorFragmentCompose.onBillingStateLayoutChanged(state,
                        (LayoutCoordinates) data);
        }
    }
}
