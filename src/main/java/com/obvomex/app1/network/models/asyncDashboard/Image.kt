package com.obvomex.app1.network.models.asyncDashboard

data class Image(
    val alt: String? = null,
    val date_created: String? = null,
    val date_created_gmt: String? = null,
    val date_modified: String? = null,
    val date_modified_gmt: String? = null,
    val id: Long? = null,
    val medium: String = "",
    val name: String? = null,
    var selected: Boolean = false,
    val source_url: String? = null,
    val src: String = "",
    val thumbnail: String? = null,
    val variation: String? = null
)
