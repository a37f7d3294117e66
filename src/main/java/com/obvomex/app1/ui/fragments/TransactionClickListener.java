package com.obvomex.app1.ui.fragments;

import android.view.View;

/**
 * Id 0 opens the first order screen, and every other id opens the first screen. The clicked view
 * is passed through.
 */
public final class TransactionClickListener implements View.OnClickListener {
    public final int classId;
    public final TransactionFragment fragment;

    public TransactionClickListener(TransactionFragment transactionFragment, int i) {
        this.classId = i;
        this.fragment = transactionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                TransactionFragment.openFirstOrderScreen(this.fragment, view);
                break;
            default:
                TransactionFragment.openFirstScreen(this.fragment, view);
                break;
        }
    }
}
