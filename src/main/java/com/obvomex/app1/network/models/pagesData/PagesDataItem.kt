package com.obvomex.app1.network.models.pagesData

import com.obvomex.app1.network.models.commonModel.Title

/** A page (or a term of a custom taxonomy) in a list of pages. */
data class PagesDataItem(
    val id: Long? = null,
    val title: Title? = null,
    val parent: Int? = null,
    val parentId: Long? = null,
    val link: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    val name: String? = null,
    val taxonomy: String? = null,
    val description: String? = null,
    val cpContent: String? = null,
)
