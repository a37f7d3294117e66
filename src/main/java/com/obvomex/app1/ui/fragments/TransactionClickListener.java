package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.ui.activities.HomeActivity;

/**
 * Id 0 opens the first order screen, and every other id opens the first screen. Nothing happens
 * once the fragment is detached or hosted outside HomeActivity.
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
                if (this.fragment.isAdded() && this.fragment.requireActivity() instanceof HomeActivity) ((HomeActivity) this.fragment.requireActivity()).showFirstOrderScreen();
                break;
            default:
                if (this.fragment.isAdded() && this.fragment.requireActivity() instanceof HomeActivity) ((HomeActivity) this.fragment.requireActivity()).showFirstScreen();
                break;
        }
    }
}
