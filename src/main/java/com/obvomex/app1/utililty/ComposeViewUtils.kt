/*
 * Draws rows of five or more star icons from drawable resource ids and reports or shows a rating.
 * The first bar keeps five separate boolean states: each tap sets a prefix of them true and
 * reports its count. The second keeps one rating integer changed by taps or horizontal drags, and
 * a drag reports only when the value changes. The third only displays a fractional value with
 * filled, half and empty icons. All state is held with remember inside each call, so it survives
 * recomposition but starts empty when the composable enters composition; no caller value is read
 * back in.
 */
package com.obvomex.app1.utililty

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Holds no fields, so the composables are reached through an instance and share nothing between
 * calls.
 */
class ComposeViewUtils {

    /**
     * Shows five stars whose icons follow five flags; the flags always form a prefix of trues, so
     * tapping star n selects stars 1 to n and calls onRatingChanged(n). All stars start unselected
     * and nothing is reported until the first tap. rDp is applied as end padding after every star,
     * the last included.
     */
    @Composable
    @JvmName("ResponsiveRatingBar")
    fun ResponsiveRatingBar(selectedIcon: Int, unselectedIcon: Int, rDp: Dp,
                                    onRatingChanged: (Int) -> Unit) {

        // Writing any of these states recomposes the Row, which swaps each star between
        // selectedIcon and unselectedIcon.
        val firstSelected = remember { mutableStateOf(false) }
        val secSelected = remember { mutableStateOf(false) }
        val thirdSelected = remember { mutableStateOf(false) }
        val fourthSelected = remember { mutableStateOf(false) }
        val fifthSelected = remember { mutableStateOf(false) }
        // Passing indication = null with this source means a tap gives no ripple or other visual
        // feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Row {
            // ImageVector.vectorResource loads the id as a vector drawable, so both icon ids
            // passed here must be vector resources.
            Image(
                imageVector = ImageVector.vectorResource(
                    if (firstSelected.value) selectedIcon
                    else unselectedIcon
                ),
                modifier = Modifier
                    .clickable(indication = null, interactionSource = interactionSource) {
                        // Every handler writes all five flags, so lowering the rating also clears
                        // the stars above it: tapping star 4 and then star 1 leaves only the first
                        // flag true.
                        firstSelected.value = true
                        secSelected.value = false
                        thirdSelected.value = false
                        fourthSelected.value = false
                        fifthSelected.value = false
                        // The callback fires on every tap, even when the same star is tapped twice
                        // in a row.
                        onRatingChanged(  1)
                    }
                    .padding(start = 0.dp, top = 1.dp, end = rDp, bottom = 0.dp),
                contentDescription = null
            )

            // The remember calls here run unconditionally and in a fixed order, which keeps each
            // star tied to its own interaction source across recompositions.
            val interactionSourceSec = remember { MutableInteractionSource() }
            Image(
                imageVector = ImageVector.vectorResource(
                    if (secSelected.value) selectedIcon
                    else unselectedIcon
                ),
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = interactionSourceSec
                    ) {
                        firstSelected.value = true
                        secSelected.value = true
                        thirdSelected.value = false
                        fourthSelected.value = false
                        fifthSelected.value = false
                        // After this handler the flags read true, true, false, false, false.
                        onRatingChanged(2)
                    }
                    .padding(start = 0.dp, top = 1.dp, end = rDp, bottom = 0.dp),

                contentDescription = null
            )

            val interactionSourceThird = remember { MutableInteractionSource() }
            Image(
                imageVector = ImageVector.vectorResource(
                    if (thirdSelected.value) selectedIcon
                    else unselectedIcon
                ),
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = interactionSourceThird
                    ) {
                        firstSelected.value = true
                        secSelected.value = true
                        thirdSelected.value = true
                        fourthSelected.value = false
                        fifthSelected.value = false
                        onRatingChanged(3)
                    }
                    .padding(start = 0.dp, top = 1.dp, end = rDp, bottom = 0.dp),

                contentDescription = null
            )
            val interactionSourcefourth = remember { MutableInteractionSource() }
            Image(
                imageVector = ImageVector.vectorResource(
                    if (fourthSelected.value) selectedIcon
                    else unselectedIcon
                ),
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = interactionSourcefourth
                    ) {
                        firstSelected.value = true
                        secSelected.value = true
                        thirdSelected.value = true
                        fourthSelected.value = true
                        fifthSelected.value = false
                        // Tapping here after star 5 clears only the fifth flag.
                        onRatingChanged(4)
                    }
                    .padding(start = 0.dp, top = 1.dp, end = rDp, bottom = 0.dp),
                contentDescription = null
            )

            val interactionSourceFifth = remember { MutableInteractionSource() }
            Image(
                imageVector = ImageVector.vectorResource(
                    if (fifthSelected.value) selectedIcon
                    else unselectedIcon
                ),
                modifier = Modifier
                    .clickable(
                        indication = null,
                        interactionSource = interactionSourceFifth
                    ) {
                        firstSelected.value = true
                        secSelected.value = true
                        thirdSelected.value = true
                        fourthSelected.value = true
                        fifthSelected.value = true
                        // This is the only handler that sets the fifth flag.
                        onRatingChanged( 5)
                    }
                    .padding(start = 0.dp, top = 1.dp, end = rDp, bottom = 0.dp),

                contentDescription = null
            )
        }
    }

    @Composable
    @JvmName("SlideAndTapRatingBar")
    fun SlideAndTapRatingBar(
        selectedIcon: Int,
        unselectedIcon: Int,
        spacing: Dp,
        onRatingChanged: (Int) -> Unit
    ) {
        // Starts at 0 so no star is selected; both input paths produce only 1 to 5, so 0 is never
        // reported.
        var rating by remember { mutableStateOf(0) }
        //Reference for gesture tracking
        val density = LocalDensity.current
        // The same 32dp is passed to size below, so the drag arithmetic uses the drawn star width.
        val starWidthDp = 32.dp
        val starWidthPx = with(density) { starWidthDp.toPx() }
        val spacingPx = with(density) { spacing.toPx() }


        Row(
            modifier = Modifier
                .pointerInput(Unit) {
                    detectHorizontalDragGestures { change, _ ->
                        // Calculate rating based on drag position
                        val position = change.position.x
                        // Maps the x offset to a star by whole star widths plus spacing. With 32dp
                        // at density 2 (64px) and no spacing, x = 100 gives 100 / 64 = 1.56, which
                        // becomes 1 + 1 = 2. Any negative x above minus one step truncates toward
                        // zero and gives 1.
                        val calculatedRating = (position / (starWidthPx + spacingPx)).toInt() + 1
                        // A drag past the last star clamps to 5: at 64px per step, x = 400 gives
                        // 7, which becomes 5.
                        val validRating = calculatedRating.coerceIn(1, 5)

                        // Sliding within one star's span emits no further callbacks, so a single
                        // drag reports each star count only when it is reached.
                        if (validRating != rating) {
                            rating = validRating
                            onRatingChanged(rating)
                        }
                    }
                }
        ) {
            for (i in 1..5) {
                // Star i shows as selected when i <= rating: a rating of 3 fills stars 1 to 3.
                val isSelected = i <= rating
                Image(
                    painter = painterResource(id = if (isSelected) selectedIcon else unselectedIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = if (i < 5) spacing else 0.dp)
                        .size(starWidthDp)
                        .clickable {
                            // Unlike the drag path, a tap always reports, even when i equals the
                            // current rating.
                            rating = i
                            onRatingChanged(rating)
                        }
                )
            }
        }
    }



        /**
         * Draws rating icons (five by default) to show start. Each star i with i <= start is
         * filled, the first star after those gets halfIcon when start has a fractional part, and
         * the rest are unfilled. For example, start 3.5 with rating 5 draws three filled stars,
         * one half star and one empty star. When start is at least rating, every drawn star is
         * filled.
         */
        @Composable
        fun UnResponsiveRatingBar(
            rating: Int = 5,
            start: Double,
            filledIcon: Int,
            unfilledIcon: Int,
            halfIcon: Int,
            space: Dp
        ) {
            // Fractional part test: 4.0 gives false and 4.5 gives true. This is a plain local, so
            // it is set again on every recomposition.
            var hasHalfStar = start % 1 != 0.0
            Row {
            for (i in 1..rating) {
                // Compares the Int index with the Double value directly, so for start 2.7 stars 1
                // and 2 are filled.
                val isFilled = i <= start
                 Image(
                    imageVector = when {
                        isFilled -> ImageVector.vectorResource(filledIcon)
                        // Clearing the flag once the half icon is chosen keeps later unfilled
                        // stars from also drawing as half.
                        hasHalfStar -> ImageVector.vectorResource(halfIcon)
                            .also { hasHalfStar = false }

                        else -> ImageVector.vectorResource(unfilledIcon)
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 1.dp, end = space, bottom = 0.dp)
                )
            }
        }
    }
}
