/*
 * Sorts dashboard items in ascending order of position, compared as Int values.
 */
package com.obvomex.app1.ui.fragments

import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import java.util.Comparator

/**
 * Orders dashboard items by their numeric position.
 */
class DashboardPositionComparator : Comparator<DashboardDataItem> {
    override fun compare(o1: DashboardDataItem, o2: DashboardDataItem): Int {
        // Converting both positions to Int makes ordering numeric, e.g. 2 before 10.
        return (o1.position.toInt()).compareTo(o2.position.toInt())
    }
}
