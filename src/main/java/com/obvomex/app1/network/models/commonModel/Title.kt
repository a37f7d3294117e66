/*
 * The rendered title of a dashboard value; null when the JSON omits it.
 */
package com.obvomex.app1.network.models.commonModel

data class Title(
    val rendered: String? = null
)
