package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function1;

/**
 * Each id sets one text on the transaction screen from a String. Ids 0 to 3 are explicit, and
 * every other id sets the failure label. A non-String payload throws ClassCastException.
 */
public final class TransactionStringHandler implements Function1 {
    public final int classId;
    public final TransactionFragment fragment;

    public TransactionStringHandler(TransactionFragment transactionFragment, int i) {
        this.classId = i;
        this.fragment = transactionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return TransactionFragment.setSuccessMessage(this.fragment, (String) obj);
            case 1:
                return TransactionFragment.setSuccessLabel(this.fragment, (String) obj);
            case 2:
                return TransactionFragment.setHomeText(this.fragment, (String) obj);
            case 3:
                return TransactionFragment.setFailureMessage(this.fragment, (String) obj);
            default:
                return TransactionFragment.setFailureLabel(this.fragment, (String) obj);
        }
    }
}
