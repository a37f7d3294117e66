package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Click listener for CustomSearchFragment. Type 0 is back and any other value clears the search;
 * both go through the fragment's title bar callbacks, and the clicked view is not used.
 */
public final class CustomSearchClickListener implements View.OnClickListener {
    // Selects which callback onClick() dispatches to.
    public final int type;
    public final CustomSearchFragment fragment;

    public CustomSearchClickListener(CustomSearchFragment customSearchFragment, int i) {
        this.type = i;
        this.fragment = customSearchFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.onLeftButtonClick(AMSTitleBar.LeftButtonType.BACK);
                return;
            default:
                this.fragment.onSearchClearClicked();
                return;
        }
    }

}
