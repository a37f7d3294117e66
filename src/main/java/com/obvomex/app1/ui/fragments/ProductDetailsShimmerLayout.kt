/*
 * Draws a static skeleton of the product details screen: a tall image block, two card sections of
 * rounded bars, then a lazy list of three item placeholders. The three colors have fixed roles:
 * shimmerBackColor paints the page behind and between cards, shimmerBackColorBox fills each card,
 * and shimmerColor fills every bar. Each bar applies the animation modifier last, after its
 * padding, size and background.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obvomex.baselibrary.utils.AMSViewUtils

// Placeholder layout with shimmering boxes shown while the product details load.
internal class ProductDetailsShimmerLayout(
    private val shimmerBackColor: Color,
    private val shimmerColor: Color,
    private val shimmerBackColorBox: Color
) {

    /**
     * The invoke operator lets a caller render the layout by calling the instance itself from
     * inside another composable.
     */
    @Composable
    operator fun invoke() {
        // shimmerLoadingAnimation is a Modifier extension declared inside AMSViewUtils
        with(AMSViewUtils) {
            // The outer column takes the whole screen and stacks the blocks top-down. Its
            // shimmerBackColor shows through any gap left between the cards.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(shimmerBackColor),
                verticalArrangement = Arrangement.Top
            ) {
                // A full-width 375dp block with no padding or shape, so it runs edge to edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(375.dp)
                        .background(shimmerColor)
                        .shimmerLoadingAnimation()
                )

                // The first card has no outer padding, so it sits directly under the image block.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(shimmerBackColorBox),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Padding comes before the size modifiers, so it lies outside the bar. The
                    // slot is 20 + 8.7 = 28.7dp tall, and the bar spans the width minus 16 + 23 =
                    // 39dp. The 4.3dp radius is about half the 8.7dp height, giving nearly round
                    // ends.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 23.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(8.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(4.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    // A fixed 221.3dp width keeps this line shorter than the full-width bar above
                    // it.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
                            .size(width = 221.3f.dp, height = 8.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(4.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                            .size(width = 62.7f.dp, height = 7f.dp)
                            .background(shimmerColor, RoundedCornerShape(3.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    // The 20dp bottom padding is the only space below this card's last bar.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp)
                            .size(width = 102.3f.dp, height = 7f.dp)
                            .background(shimmerColor, RoundedCornerShape(3.3f.dp))
                            .shimmerLoadingAnimation()
                    )
                }
                // Padding comes before background, so the top 10dp stays unpainted. It shows the
                // outer shimmerBackColor as a gap between the two cards.
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 10.dp, start = 0.dp,
                            end = 0.dp, bottom = 0.dp
                        )
                        .background(shimmerBackColorBox)
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(8.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(4.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    // The 13.3dp top gaps inside this card are tighter than the 20dp used at its
                    // start and end.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 13.3f.dp, end = 16.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .height(8.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(4.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 13.3f.dp, end = 16.dp, bottom = 0.dp)
                            .size(width = 250.7f.dp, height = 8.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(4.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                    // The 20dp bottom padding gives this card the same closing margin as the first
                    // card.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp)
                            .size(width = 76.7f.dp, height = 6.7f.dp)
                            .background(shimmerColor, RoundedCornerShape(3.3f.dp))
                            .shimmerLoadingAnimation()
                    )

                }
                // Here background precedes padding, so this box paints its own 10dp top gap with
                // shimmerBackColor.
                Box(
                    modifier = Modifier
                        .background(shimmerBackColor)
                        .padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                ) {
                    // Background comes before the horizontal padding, so the card color reaches
                    // both edges while the items are indented 16dp on each side.
                    LazyColumn(
                        modifier = Modifier
                            .background(shimmerBackColorBox)
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        // items(3) emits exactly three placeholder rows. Each row builds a
                        // ProductDetailsShimmerItem and invokes it with the LazyItemScope receiver
                        // and the row index.
                        items(3) { ProductDetailsShimmerItem(shimmerColor, shimmerBackColorBox)(this, it) }
                    }
                }
            }
        }
    }
}
