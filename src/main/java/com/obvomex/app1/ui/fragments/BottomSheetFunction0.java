/*
 * Turns each action of BottomSheetCommonFragment into a no-argument callback. The id fixed at
 * construction selects one of fifteen static handlers, covering share and copy-link through
 * logout, delete-account and rating, and invoke returns that handler's result. Only the fragment
 * reference is captured, so one class serves every button of the sheet.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class BottomSheetFunction0 implements Function0 {
    /**
     * Final and read only in invoke, so an instance keeps the same action for its whole life.
     */
    public final int id;
    public final BottomSheetCommonFragment fragment;

    public BottomSheetFunction0(BottomSheetCommonFragment bottomSheetCommonFragment, int id) {
        this.id = id;
        this.fragment = bottomSheetCommonFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 13 map one-to-one to handlers. Id 14 and every other value, negatives included,
        // fall to the contact handler, so a new action needs its own case before default.
        switch (this.id) {
            case 0:
                return BottomSheetCommonFragment.onShareClick(this.fragment);
            case 1:
                return BottomSheetCommonFragment.onCopyLinkClick(this.fragment);
            case 2:
                return BottomSheetCommonFragment.onOpenBrowserClick(this.fragment);
            case 3:
                return BottomSheetCommonFragment.onLanguageClick(this.fragment);
            case 4:
                return BottomSheetCommonFragment.onCurrencyClick(this.fragment);
            case 5:
                return BottomSheetCommonFragment.onLogoutClick(this.fragment);
            case 6:
                return BottomSheetCommonFragment.onDeleteAccountClick(this.fragment);
            case 7:
                return BottomSheetCommonFragment.onCancelClick(this.fragment);
            case 8:
                return BottomSheetCommonFragment.onConfirmClick(this.fragment);
            case 9:
                return BottomSheetCommonFragment.onDismissClick(this.fragment);
            case 10:
                return BottomSheetCommonFragment.onRetryClick(this.fragment);
            case 11:
                return BottomSheetCommonFragment.onSettingsClick(this.fragment);
            case 12:
                return BottomSheetCommonFragment.onNotificationClick(this.fragment);
            case 13:
                return BottomSheetCommonFragment.onRateClick(this.fragment);
            default:
                return BottomSheetCommonFragment.onContactClick(this.fragment);
        }
    }
}
