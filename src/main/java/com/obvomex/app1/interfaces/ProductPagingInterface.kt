package com.obvomex.app1.interfaces

import android.content.Context
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.baselibrary.custompost.AMSPostListValue

/** The product list screens, as the product paging sources and view models see them. */
interface ProductPagingInterface {
    fun getProductContext(): Pair<String, Context>
    fun createList(list: List<AMSPostListValue>)
    fun updateList(list: List<Value>?, page: Int)
    fun hideProgressBar(nothingLoaded: Boolean)
    fun socketTimeout()
    fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit)
}
