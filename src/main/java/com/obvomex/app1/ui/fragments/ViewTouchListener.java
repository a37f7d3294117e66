/*
 * Supplies a touch listener whose id selects its policy. Id 0 consumes only move events, returning
 * true for ACTION_MOVE and false otherwise, while any other id defers to
 * AMSPageDetailView.onPageTouch.
 */
package com.obvomex.app1.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.obvomex.baselibrary.custompages.AMSPageDetailView;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int id;

    public ViewTouchListener(int id) {
        this.id = id;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.id) {
            case 0:
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            default:
                return AMSPageDetailView.onPageTouch(view, motionEvent);
        }
    }
}
