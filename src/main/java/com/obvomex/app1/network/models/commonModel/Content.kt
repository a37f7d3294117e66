/*
 * The rendered content string and protected flag of a dashboard value.
 */
package com.obvomex.app1.network.models.commonModel

data class Content(
    val `protected`: Boolean? = null,
    val rendered: String? = null
)
