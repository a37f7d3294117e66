/*
 * Supplies composable content for BottomSheetCommonFragment's popups. Each kind forwards the
 * Composer and the Integer it receives to one redisplay method, together with the fragment and the
 * index fixed at construction. Kinds 0 to 3 select language change, logout, exit and notification;
 * any other kind selects delete account.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2
{
    public final int kind;
    public final BottomSheetCommonFragment fragment;
    public final int index;

    /**
     * The order of the arguments is fragment, then index, then kind, so swapping the two ints
     * would show the wrong popup.
     */
    public ComposeContentLambda(BottomSheetCommonFragment bottomSheetCommonFragment , int index , int kind)
    {
        this.kind = kind;
        this.fragment = bottomSheetCommonFragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value0 , Object value1)
    {
        // The first argument must be a Composer and the second an Integer; each redisplay method's
        // result is returned as is.
        switch (this.kind)
        {
            case 0:
                return BottomSheetCommonFragment.redisplayLanguageChangePopup(this.fragment , this.index , (Composer) value0, (Integer) value1);
            case 1:
                return BottomSheetCommonFragment.redisplayLogout(this.fragment , this.index , (Composer) value0, (Integer) value1);
            case 2:
                return BottomSheetCommonFragment.redisplayExitPopup(this.fragment , this.index , (Composer) value0, (Integer) value1);
            case 3:
                return BottomSheetCommonFragment.redisplayNotificationPopup(this.fragment , this.index , (Composer) value0, (Integer) value1);
            default:
                return BottomSheetCommonFragment.redisplayDeleteAccount(this.fragment , this.index , (Composer) value0, (Integer) value1);
        }
    }
}
