package com.obvomex.app1.network.models.asyncDashboard

/** A product or post image, in the sizes the server sends; [selected] marks it in the gallery. */
data class Image(
    val alt: String? = null,
    val date_created: String? = null,
    val date_created_gmt: String? = null,
    val date_modified: String? = null,
    val date_modified_gmt: String? = null,
    val id: Long? = null,
    val name: String? = null,
    val src: String = "",
    val medium: String = "",
    val thumbnail: String? = null,
    val source_url: String? = null,
    val variation: String? = null,
    var selected: Boolean = false,
)
