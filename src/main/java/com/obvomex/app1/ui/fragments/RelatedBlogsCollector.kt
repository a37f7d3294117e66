/*
 * Collects a flow of paged post data and passes each emitted PagingData to the details fragment's
 * page view for display.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.FlowCollector

class RelatedBlogsCollector(
    private val fragment: DetailsFragment
) : FlowCollector<PagingData<AMSPostListValue>> {

    override suspend fun emit(value: PagingData<AMSPostListValue>) {
        fragment.binding.amsPageView.updateListView(value)
    }
}
