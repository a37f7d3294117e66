/*
 * Collects paged product values from a flow and passes each emitted paging snapshot to the compose
 * view's list display via the fragment's binding.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.FlowCollector

internal class ProductListCollector(
    private val fragment: ProductListComposeFragment,
) : FlowCollector<PagingData<AMSPostListValue>> {

    override suspend fun emit(value: PagingData<AMSPostListValue>) {
        fragment.binding.amsProductListComposeView.updateListView(value)
    }
}
