package com.obvomex.baselibrary.composeview

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * An icon the configuration names by URL, drawn tinted; without a URL the given vector stands in.
 * Shared by the library's bars and menus, which all take icons this way.
 */
@Composable
internal fun AMSIconImage(
    url: String?,
    fallback: ImageVector,
    tint: Color,
    description: String?,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tinted: Boolean = true
) {
    if (url.isNullOrEmpty()) {
        Icon(fallback, contentDescription = description, tint = tint, modifier = modifier.size(size))
    } else {
        AsyncImage(
            model = url,
            contentDescription = description,
            colorFilter = if (tinted) ColorFilter.tint(tint) else null,
            modifier = modifier.size(size)
        )
    }
}
