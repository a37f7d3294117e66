/*
 * Adapts twenty handlers of the compose address screen to the Kotlin Function1 shape, so one class
 * can serve wherever a one-argument callback is expected. The kind chosen at construction picks
 * the target. invoke casts its argument to the type that target takes and returns whatever the
 * target returns. Kinds 0 to 15 pass a String to the showValidationToast methods. Kind 16 passes a
 * Boolean to onProfileLoaded and kind 17 passes a Resource to onUserProfileResult. Kind 18 and
 * every later kind pass a Boolean to the edit-change handlers.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

// Callback of the compose address screen; kind selects the handler.
public final class AddressComposeCallback implements Function1<Object, Object> {
    /**
     * Passed as the first argument to every target, so the handlers act on this fragment instance.
     */
    public final AddressFragmentCompose fragment;
    /**
     * Kinds do not follow the method suffixes. For example, kind 0 calls showValidationToast9 and
     * kind 1 calls showValidationToast1, so look the target up in the switch rather than deriving
     * it from the kind.
     */
    public final int kind;

    public AddressComposeCallback(AddressFragmentCompose fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // Each cast is checked only here. A null argument passes any cast, but a value of the
        // wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast9(fragment, (String) data);
            case 1:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast1(fragment, (String) data);
            case 2:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast13(fragment, (String) data);
            case 3:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast4(fragment, (String) data);
            case 4:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast6(fragment, (String) data);
            case 5:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast11(fragment, (String) data);
            case 6:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast2(fragment, (String) data);
            case 7:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast16(fragment, (String) data);
            case 8:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast15(fragment, (String) data);
            case 9:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast3(fragment, (String) data);
            case 10:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast14(fragment, (String) data);
            case 11:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast8(fragment, (String) data);
            case 12:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast5(fragment, (String) data);
            case 13:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast7(fragment, (String) data);
            case 14:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast12(fragment, (String) data);
            case 15:
                return AddressFragmentCompose$inflateAddressDetails$1
                        .showValidationToast10(fragment, (String) data);
            case 16:
                return AddressFragmentCompose.onProfileLoaded(fragment, (Boolean) data);
            case 17:
                return AddressFragmentCompose.onUserProfileResult(fragment, (Resource) data);
            case 18:
                return AddressFragmentCompose.onBillingEditChanged(fragment, (Boolean) data);
            // Catches kind 19 and any value not listed above, so an out-of-range kind calls
            // onShippingEditChanged instead of failing.
            default:
                return AddressFragmentCompose.onShippingEditChanged(fragment, (Boolean) data);
        }
    }
}
