package com.obvomex.baselibrary.viewFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The root screen of each tab of the bottom bar, by tab position, for the activity that hosts
 * them.
 */
class AMSViewFragmentAdapter(private val activity: FragmentActivity) {

    private val fragments = sortedMapOf<Int, Fragment>()

    /** The fragment manager the tab screens are added with. */
    val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    /** The positions that have a screen, in order. */
    val positions: Set<Int> get() = fragments.keys

    fun addFragment(position: Int, fragment: Fragment) {
        fragments[position] = fragment
    }

    fun getFragment(position: Int): Fragment? = fragments[position]
}
