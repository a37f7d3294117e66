/*
 * Acts as the collector for a paging flow of related posts. Each emitted page is handed to the
 * paging adapter, so the adapter's list follows the flow.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsCollector(
    private val relatedProductPagingList: AMSRelatedProductsPagingAdapter
) : FlowCollector<PagingData<AMSPostListValue>> {
    override suspend fun emit(value: PagingData<AMSPostListValue>) {
        relatedProductPagingList.submitData(value)
    }
}
