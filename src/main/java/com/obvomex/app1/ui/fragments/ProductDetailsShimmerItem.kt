/*
 * Draws one placeholder row for a loading list: a bordered, full-width row holding a small round
 * bar on the left and two stacked text-like bars on the right. The class stores two colors, one
 * for the border and bars and one for the row fill. Because invoke is an operator taking a
 * LazyItemScope, an instance can be called like a function from inside a lazy list item. Each bar
 * runs the shimmer modifier from AMSViewUtils.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Shimmer placeholder drawn for one item of the product details loading list:
 * a round icon followed by two text lines.
 */
internal class ProductDetailsShimmerItem(
    private val shimmerColor: Color,
    private val shimmerBackColorBox: Color
) {
    /**
     * The border and every bar use shimmerColor. shimmerBackColorBox is used only for the row
     * fill.
     */
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    operator fun invoke(
        LazyRow: LazyItemScope,
        index: Int
    ) {
        // Padding comes before border and background, so the 20dp top gap sits outside the drawn
        // border and fill. The border uses a 6dp corner but the fill uses 10dp.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp)
                .border(
                    border = BorderStroke(
                        width = 1.dp,
                        color = shimmerColor
                    )

                    , shape = RoundedCornerShape(6.dp)
                )
                .background(
                    shimmerBackColorBox,
                    RoundedCornerShape(10.dp)
                )
                .fillMaxWidth()
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon takes about 43 x 49dp in all: 23dp plus 10dp on each side across, and 23dp
            // plus 13dp above and below.
            androidx.compose.foundation.layout.Box(
                modifier = with(AMSViewUtils) {
                    // shimmerLoadingAnimation is a member extension of AMSViewUtils, so it
                    // resolves only inside this with block. A 50dp corner radius on a 23dp box
                    // draws a full circle.
                    Modifier
                        .padding(
                            horizontal = 10.dp,
                            vertical = 13.dp
                        )
                        .size(23.dp)
                        .background(shimmerColor, RoundedCornerShape(50.dp))
                        .shimmerLoadingAnimation()
                }
            )
            {

            }
            // The Column gets whatever row width is left after the 43dp icon slot.
            androidx.compose.foundation.layout.Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Its 13dp top padding matches the icon's, so the bar's top lines up with the
                // circle's top.
                androidx.compose.foundation.layout.Box(
                    modifier = with(AMSViewUtils) {
                        // fillMaxWidth is applied after padding, so the bar ends 20dp short of the
                        // row's right edge.
                        Modifier
                            .padding(
                                start = 0.dp,
                                end = 20.dp,
                                top = 13.dp,
                                bottom = 0.dp
                            )
                            .height(height = 7.dp)
                            .fillMaxWidth()
                            .background(shimmerColor, RoundedCornerShape(5.dp))
                            .shimmerLoadingAnimation()
                    }
                )
                {

                }
                // This second bar sits 10dp below the first. It has a fixed width of 107dp, so it
                // looks like a shorter second line.
                androidx.compose.foundation.layout.Box(
                    modifier = with(AMSViewUtils) {
                        // Padding comes before size, so the 107 x 6.7dp bar does not include the
                        // 10dp top gap.
                        Modifier
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = 10.dp,
                                bottom = 0.dp
                            )
                            .size(
                                width = 107.dp,
                                height = 6.7.dp
                            )
                            .background(shimmerColor, RoundedCornerShape(5.dp))
                            .shimmerLoadingAnimation()
                    }
                )
                {

                }
            }
        }
    }
}
