package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

class OrderShimmerItem(private val fragment: MyOrdersFragment, private val index: Ref.IntRef) :

    @Composable LazyItemScope.(Int) -> Unit {
    // Each composed item takes the next shimmer index from the shared counter.
    @Composable
    override fun invoke(scope: LazyItemScope, position: Int) {
        // Reads the counter before incrementing it: with the counter at 0, this item draws shimmer
        // 0 and the next item draws shimmer 1.
        fragment.CreateOrderMainShimmer(index.element)
        ++index.element
    }
}
