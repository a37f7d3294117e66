/*
 * Provides Compose loading placeholders for product listings, coloured from AMSThemeColorUtils on
 * every call. ProductListDetailsShimmer turns the listing's image shape and ratio strings into a
 * Shape and an aspect ratio. It then repeats one card layout in a grid or a single row. Each grey
 * block of a card goes through Placeholder, which fills it with the shimmer colour and wraps it in
 * AMSViewUtils.shimmerLoadingAnimation.
 */
package com.obvomex.baselibrary.shimmerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Loading placeholders for product lists, in the theme's shimmer colours.
 */
object AMSShimmerCompose {

    /**
     * The colours are read from the theme on each call, so a theme change applies the next time
     * the placeholders are drawn.
     */
    fun getShimmerColor(): Color = AMSThemeColorUtils.shimmerColor

    fun getShimmerBackColor(): Color = AMSThemeColorUtils.shimmerBackColor

    fun getShimmerBackColorBox(): Color = AMSThemeColorUtils.shimmerBackColorBox

    /**
     * Placeholder product cards: two rows of a two-column grid when [isGridView], otherwise one
     * horizontal row of three. Images take the listing's [imageShape] ("circle", "rounded",
     * anything else square) and [imageRatio] ("w:h", e.g. "3:4"; anything else square).
     */
    @Composable
    fun ProductListDetailsShimmer(isGridView: Boolean, imageShape: String, imageRatio: String) {
        // The ratio is width over height. For example, "3:4" gives [3, 4] and 0.75, and " 16 : 9 "
        // gives about 1.78. "0:4", "abc" or "1:2:3" fail the check and give 1.
        val ratio = imageRatio.split(":").mapNotNull { it.trim().toFloatOrNull() }
            .takeIf { it.size == 2 && it[0] > 0f && it[1] > 0f }?.let { it[0] / it[1] } ?: 1f
        // Matching ignores case, so "Circle" and "ROUNDED" also match.
        val shape = when (imageShape.lowercase()) {
            "circle" -> CircleShape
            "rounded", "round", "soft_corner" -> RoundedCornerShape(8.dp)
            else -> RectangleShape
        }
        // One card layout is shared by both modes; the caller's modifier sets its width.
        val card = @Composable { modifier: Modifier ->
            Column(
                modifier.background(getShimmerBackColorBox(), RoundedCornerShape(8.dp))
                    .border(1.dp, getShimmerColor(), RoundedCornerShape(8.dp)).padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Placeholder(Modifier.fillMaxWidth().aspectRatio(ratio).clip(shape))
                Placeholder(Modifier.fillMaxWidth().height(14.dp).clip(RoundedCornerShape(4.dp)))
                Placeholder(Modifier.fillMaxWidth(0.6f).height(14.dp).clip(RoundedCornerShape(4.dp)))
            }
        }
        Column(Modifier.fillMaxWidth().background(getShimmerBackColor()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A grid gives 2 rows of 2 equal-width cards, 4 in all. Otherwise there is one row of
            // 3 cards, each 140 dp wide.
            repeat(if (isGridView) 2 else 1) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (isGridView) repeat(2) { card(Modifier.weight(1f)) } else repeat(3) { card(Modifier.width(140.dp)) }
                }
            }
        }
    }

    @Composable
    private fun Placeholder(modifier: Modifier) {
        // The caller's modifier already ends in its clip, so the background added here is drawn
        // inside the clipped shape.
        Box(AMSViewUtils.shimmerLoadingAnimation(modifier.background(getShimmerColor())))
    }
}
