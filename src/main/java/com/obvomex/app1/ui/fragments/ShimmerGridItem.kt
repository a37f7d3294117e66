/*
 * Draws one placeholder cell of a lazy grid. It is a fixed-size rounded box in the given color
 * with AMSViewUtils' shimmer animation applied.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.utils.AMSViewUtils

class ShimmerGridItem(private val shimmerColor: Color) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // with(AMSViewUtils) brings shimmerLoadingAnimation, a Modifier extension, into scope.
        with(AMSViewUtils) {
            // Padding only at start and bottom spaces each cell from its left and lower
            // neighbours.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
                    .size(103.7.dp)
                    .background(shimmerColor, RoundedCornerShape(10))
                    .shimmerLoadingAnimation()
            )
        }
    }
}
