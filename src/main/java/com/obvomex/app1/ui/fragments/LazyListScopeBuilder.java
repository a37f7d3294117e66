/*
 * List-content builder for a lazy Compose list that hands the captured item list and two long
 * values to a shimmer builder. Id 0 uses the payment-method version and any other id uses the
 * shipping-method version.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function1;

public final class LazyListScopeBuilder implements Function1 {
    public final int classId;
    /**
     * Passed through unchanged together with secondary; this class never reads either value
     * itself.
     */
    public final long primary;
    public final long secondary;
    public final SnapshotStateList items;

    public LazyListScopeBuilder(SnapshotStateList snapshotStateList, long primary, long secondary, int i) {
        this.classId = i;
        this.items = snapshotStateList;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                LazyListScope lazyListScope = (LazyListScope) obj;
                return PaymentMethodFragment.addShimmerItems(this.items, this.primary, this.secondary, lazyListScope);
            default:
                LazyListScope listScope = (LazyListScope) obj;
                return ShippingMethodFragment.buildShimmerItems(this.items, this.primary, this.secondary, listScope);
        }
    }
}
