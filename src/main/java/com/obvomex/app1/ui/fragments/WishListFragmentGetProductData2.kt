/*
 * Flow collector that passes each PagingData of AMSPostListValue items, as it is emitted, to the
 * product list compose view so it is shown in list layout.
 */
package com.obvomex.app1.ui.fragments

import androidx.paging.PagingData
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.FlowCollector

internal class WishListFragmentGetProductData2(
    private val fragment: WishListFragment
) : FlowCollector<PagingData<AMSPostListValue>> {
    override suspend fun emit(value: PagingData<AMSPostListValue>) {
        fragment.binding.amsProductListComposeView.updateListView(value)
    }
}
