package com.obvomex.app1.network.models.pageDetailResponse

import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Title

/** A WordPress page with its content, as the page-details endpoint serves it. */
data class PageDetailResponseItem(
    val _links: Any? = null,
    val acf: Any? = null,
    val ams_acf: Any? = null,
    val author: Int = 0,
    val comment_status: String? = null,
    val content: Content? = null,
    val date: String? = null,
    val date_gmt: String? = null,
    val excerpt: Any? = null,
    val featured_media: Int = 0,
    val guid: Any? = null,
    val id: Long = 0,
    val link: String = "",
    val menu_order: Int = 0,
    val meta: Any? = null,
    val modified: String? = null,
    val modified_gmt: String? = null,
    val parent: Int = 0,
    val ping_status: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val template: String? = null,
    val title: Title = Title(""),
    val type: String? = null,
)
