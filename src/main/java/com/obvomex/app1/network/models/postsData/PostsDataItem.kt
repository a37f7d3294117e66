package com.obvomex.app1.network.models.postsData

import com.obvomex.app1.network.models.postDetailResponse.Embedded

/**
 * A post in a list of posts. Built from a cached post, its featured image and embedded terms
 * come in as [featuredImage] and [embedded]; from the server they are featuredImageSource and
 * _embedded.
 */
data class PostsDataItem(
    val _links: Any? = null,
    val acf: Any? = null,
    val ams_acf: Any? = null,
    val author: Number? = null,
    val class_list: Any? = null,
    val comment_status: String? = null,
    val guid: Any? = null,
    val content: Content? = null,
    val date: String? = null,
    val date_gmt: String? = null,
    val excerpt: Excerpt? = null,
    private val featuredImage: String? = null,
    val featured_media: Long? = null,
    val fimg_url: String? = null,
    val format: String? = null,
    val meta: Any? = null,
    val id: Long? = null,
    val link: String? = null,
    val menu_order: Int? = null,
    val modified: String? = null,
    val modified_gmt: String? = null,
    val ping_status: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val sticky: Boolean? = null,
    val template: String? = null,
    val yoast_head: String? = null,
    val title: Title? = null,
    val type: String? = null,
    private val embedded: Embedded? = null,
    val source_url: String? = null,
) {
    val featuredImageSource: String? = featuredImage
    val _embedded: Embedded? = embedded
}
