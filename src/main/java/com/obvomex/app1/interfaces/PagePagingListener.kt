package com.obvomex.app1.interfaces

import com.obvomex.app1.network.models.pagesData.PagesData

/** The page list screens, as the page paging sources see them. */
interface PagePagingListener {
    fun updatePageList(pageData: PagesData)
    fun onSocketTimeout()
    fun onApiFailure()
}
