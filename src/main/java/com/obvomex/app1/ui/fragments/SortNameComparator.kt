/*
 * Orders value-list entries by their sortName through compareValues, under which a null name sorts
 * first.
 */
package com.obvomex.app1.ui.fragments

import com.obvomex.baselibrary.posts.AMSValueList

object SortNameComparator : Comparator<AMSValueList> {
    override fun compare(o1: AMSValueList, o2: AMSValueList): Int {
        return compareValues(o1.sortName, o2.sortName)
    }
}
