/*
 * Holds shared constants, mostly date patterns in Java date-formatter letter syntax that differ in
 * month width, commas and time.
 */
package com.obvomex.app1.utililty

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object Constants {

    const val server = ""


    const val DATE_PATTERN_1: String = "d MMM yyyy"
    const val DATE_PATTERN_2: String = "d MMMM, yyyy"
    const val DATE_PATTERN_3: String = "d MMMM yyyy, HH:mm"
    const val DATE_PATTERN_4: String = "d MMMM yyyy"
    const val DATE_PATTERN_5: String = "MMMM d, yyyy"
    /**
     * Same pattern as DATE_PATTERN_4, kept under its own name.
     */
    const val DATE_PRODUCT_DETAILS: String = "d MMMM yyyy"
}
