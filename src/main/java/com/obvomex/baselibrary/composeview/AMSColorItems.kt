package com.obvomex.baselibrary.composeview

import androidx.compose.ui.graphics.Color
import com.obvomex.baselibrary.model.AMSColorItem

/**
 * Turns a configured colour stop (hex plus optional alpha) into a Compose colour; a missing or
 * unparsable hex gives [fallback]. Shared by the library views that paint AMSColorItem values.
 */
internal fun AMSColorItem?.toComposeColor(fallback: Color): Color {
    val hex = this?.getHex()
    if (hex.isNullOrEmpty()) return fallback
    return try {
        val color = Color(android.graphics.Color.parseColor(if (hex.startsWith("#")) hex else "#$hex"))
        this?.getAlpha()?.let { color.copy(alpha = it.coerceIn(0f, 1f)) } ?: color
    } catch (e: IllegalArgumentException) {
        fallback
    }
}

/** The same conversion for a plain hex string and alpha, as the title bar and consent view take them. */
internal fun hexToComposeColor(hex: String?, alpha: Float?, fallback: Color): Color {
    if (hex.isNullOrEmpty()) return fallback
    return try {
        val color = Color(android.graphics.Color.parseColor(if (hex.startsWith("#")) hex else "#$hex"))
        alpha?.let { color.copy(alpha = it.coerceIn(0f, 1f)) } ?: color
    } catch (e: IllegalArgumentException) {
        fallback
    }
}
