/*
 * Text callback for a transaction screen that writes a String into one of three labels of the
 * fragment's view binding, chosen by classId.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
                // binding must be non-null and its views inflated when this runs, since it is
                // dereferenced directly.
                this.fragment.binding.tvMessage.setText((String) obj); return Unit.INSTANCE;
            case 1:
                this.fragment.binding.tvTransactionLabel.setText((String) obj); return Unit.INSTANCE;
            case 2:
                this.fragment.binding.tvHome.setText((String) obj); return Unit.INSTANCE;
            // Id 3 writes the message label again, and the default, which includes id 4, writes
            // the transaction label, so several ids share one view.
            case 3:
                this.fragment.binding.tvMessage.setText((String) obj); return Unit.INSTANCE;
            default:
                this.fragment.binding.tvTransactionLabel.setText((String) obj); return Unit.INSTANCE;
        }
    }
}
