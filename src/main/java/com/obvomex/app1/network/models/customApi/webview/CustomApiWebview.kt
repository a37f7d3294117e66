package com.obvomex.app1.network.models.customApi.webview

/** A custom API item shown in the web view: the page to load. */
data class CustomApiWebview(
    val link: String = "",
)
