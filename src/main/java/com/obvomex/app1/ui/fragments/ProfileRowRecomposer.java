/*
 * Holds the arguments of one profile row so Compose can call the row function again when it
 * recomposes. Each constructor sets the variant itself, 1 for the AMSIconModel form and 0 for the
 * String form, so the variant always agrees with the icon's type. invoke takes the Composer and an
 * Integer and passes them, after the stored row values and flags, to addRowRecompose or
 * addIconRowRecompose.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import com.obvomex.baselibrary.model.AMSIconModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileRowRecomposer implements Function2 {
    public final int variant;
    public final ProfileFragmentCompose fragment;
    public final int index;
    // Holds an AMSIconModel (variant 1) or a String (variant 0)
    public final Object icon;
    public final String title;
    public final boolean isFirst;
    public final boolean isLast;
    public final Function0 onClick;
    /**
     * Passed back unchanged on each invoke along with defaultFlags; nothing here alters them, so
     * every recomposition sees the values given at construction.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Here the icon comes before the title, while the String constructor takes the title first and
     * the icon text second; swapping those two Strings there would swap the row's title and icon.
     */
    public ProfileRowRecomposer(ProfileFragmentCompose profileFragmentCompose, int i, AMSIconModel iconModel, String str, boolean z, boolean z2, Function0 function0, int i2, int i3) {
        this.variant = 1;
        this.fragment = profileFragmentCompose;
        this.index = i;
        this.icon = iconModel;
        this.title = str;
        this.isFirst = z;
        this.isLast = z2;
        this.onClick = function0;
        this.changedFlags = i2;
        this.defaultFlags = i3;
    }

    public ProfileRowRecomposer(ProfileFragmentCompose profileFragmentCompose, int i, String str, String iconText, boolean z, boolean z2, Function0 function0, int i2, int i3) {
        this.variant = 0;
        this.fragment = profileFragmentCompose;
        this.index = i;
        this.title = str;
        this.icon = iconText;
        this.isFirst = z;
        this.isLast = z2;
        this.onClick = function0;
        this.changedFlags = i2;
        this.defaultFlags = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // The Integer from Compose must be non-null, since intValue on null throws
                // NullPointerException.
                Integer num = (Integer) obj2;
                int changed = this.changedFlags;
                int defaults = this.defaultFlags;
                ProfileFragmentCompose profileFragmentCompose = this.fragment;
                int rowIndex = this.index;
                String str = (String) this.icon;
                return ProfileFragmentCompose.addRowRecompose(profileFragmentCompose, rowIndex, this.title, str, this.isFirst, this.isLast, this.onClick, changed, defaults, composer, num.intValue());
            default:
                Composer composer2 = (Composer) obj;
                Integer num2 = (Integer) obj2;
                int changed2 = this.changedFlags;
                int defaults2 = this.defaultFlags;
                ProfileFragmentCompose profileFragmentCompose2 = this.fragment;
                int rowIndex2 = this.index;
                AMSIconModel iconModel = (AMSIconModel) this.icon;
                return ProfileFragmentCompose.addIconRowRecompose(profileFragmentCompose2, rowIndex2, iconModel, this.title, this.isFirst, this.isLast, this.onClick, changed2, defaults2, composer2, num2.intValue());
        }
    }
}
