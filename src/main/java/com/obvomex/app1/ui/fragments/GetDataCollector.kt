/*
 * Feeds each collected paging snapshot of orders into the fragment's adapter.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.app1.network.models.order.CreateOrderResponse
import kotlinx.coroutines.flow.FlowCollector

class GetDataCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<CreateOrderResponse>> {
    override suspend fun emit(value: PagingData<CreateOrderResponse>) {
        // submitData suspends until this snapshot is replaced or collection is cancelled.
        fragment.mAdapter.submitData(value)
    }
}
