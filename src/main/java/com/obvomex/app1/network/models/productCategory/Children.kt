/*
 * A product sub-category that nests further Children of its own type through children.
 */
package com.obvomex.app1.network.models.productCategory

data class Children(
    val children: List<Children>? = null,
    val count: String? = null,
    val name: String? = null,
    val parent: String? = null,
    val term_id: Int? = null
)
