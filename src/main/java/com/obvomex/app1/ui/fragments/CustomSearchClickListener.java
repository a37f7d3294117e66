package com.obvomex.app1.ui.fragments;

import android.view.View;

/**
 * Click listener for CustomSearchFragment. Type 0 is back and any other value clears the search;
 * the clicked view is passed through.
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
                CustomSearchFragment.onBackClick(this.fragment, view);
                return;
            default:
                CustomSearchFragment.onClearSearchClick(this.fragment, view);
                return;
        }
    }

}
