package com.obvomex.baselibrary.model

/**
 * An icon chosen in the theme: the URL it is loaded from, and whether it is a black (flat) icon
 * that the screens tint with their own colour.
 */
class AMSIconModel(
    var iconUrl: String = "",
    var isBlack: Boolean = false
)
