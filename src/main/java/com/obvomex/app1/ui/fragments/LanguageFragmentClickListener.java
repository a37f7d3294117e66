/*
 * Click listener for LanguageFragment: kind 0 triggers the back action as if the title bar's left
 * button were pressed, and any other kind applies the fragment's language data through
 * setLanguage.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class LanguageFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final LanguageFragment fragment;

    public LanguageFragmentClickListener(LanguageFragment languageFragment, int i) {
        this.kind = i;
        this.fragment = languageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onLeftButtonClick(AMSTitleBar.LeftButtonType.BACK);
                return;
            default:
                // The language data is read at click time, so the value applied is whatever the
                // fragment holds when the button is pressed.
                this.fragment.setLanguage(this.fragment.getLanguageData());
                return;
        }
    }
}
