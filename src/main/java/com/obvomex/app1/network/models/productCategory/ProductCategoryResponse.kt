package com.obvomex.app1.network.models.productCategory

/** A product category with its sub-categories and the number of products in it. */
data class ProductCategoryResponse(
    val term_id: Long? = null,
    val name: String? = null,
    val parent: String? = null,
    val children: List<Children>? = null,
    val count: String? = null,
)
