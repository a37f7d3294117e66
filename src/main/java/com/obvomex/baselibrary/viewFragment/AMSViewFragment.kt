package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Hosts the home screen's tabs. Each tab position has the root fragment its adapter holds and a
 * stack of sub-fragments pushed over it; only the top fragment of the shown tab is visible, the
 * others stay added but hidden so each tab keeps its state. A fragment that becomes visible again
 * after the one above it is removed hears [OnSubFragmentVisibleListener.onVisibleAgain].
 */
class AMSViewFragment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: AMSViewFragmentAdapter? = null
    private val subFragments = HashMap<Int, MutableList<Fragment>>()
    private val added = LinkedHashSet<Fragment>()
    private var currentPosition = -1

    init {
        if (id == NO_ID) id = generateViewId()
    }

    private val fragmentManager: FragmentManager
        get() {
            adapter?.let { return it.fragmentManager }
            var c = context
            while (c is ContextWrapper && c !is FragmentActivity) c = c.baseContext
            return (c as FragmentActivity).supportFragmentManager
        }

    fun setViewAdapter(adapter: AMSViewFragmentAdapter) {
        this.adapter = adapter
    }

    /** The tab's root fragment. */
    fun getCurrentFragment(position: Int): Fragment? = adapter?.getFragment(position)

    /** The sub-fragment on top of the tab, or null when only the root shows. */
    fun getTopChildFragment(position: Int): Fragment? = subFragments[position]?.lastOrNull()

    private fun topOf(position: Int): Fragment? = getTopChildFragment(position) ?: getCurrentFragment(position)

    /** Shows tab [position]: its top fragment, adding the root the first time. */
    fun showViewFragment(position: Int) {
        val top = topOf(position) ?: return
        currentPosition = position
        val tx = fragmentManager.beginTransaction()
        added.filter { it !== top }.forEach { tx.hide(it) }
        if (added.add(top)) tx.add(id, top) else tx.show(top)
        tx.commitAllowingStateLoss()
    }

    /**
     * Pushes [fragment] over the shown tab. [animationType] 1 fades it in; [isRoot] first clears the
     * tab's earlier sub-fragments so the new one sits right over the root.
     */
    fun addSubFragment(fragment: Fragment, animationType: Int, isRoot: Boolean) {
        val position = currentPosition.coerceAtLeast(0)
        val tx = fragmentManager.beginTransaction()
        if (isRoot) subFragments[position]?.let { stack ->
            stack.forEach {
                tx.remove(it)
                added.remove(it)
            }
            stack.clear()
        }
        if (animationType == 1) tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        topOf(position)?.takeIf { it in added }?.let { tx.hide(it) }
        subFragments.getOrPut(position) { mutableListOf() }.add(fragment)
        if (added.add(fragment)) tx.add(id, fragment) else tx.show(fragment)
        tx.commitAllowingStateLoss()
    }

    /** Removes a pushed fragment; when it was on top of the shown tab, the one below shows again. */
    fun removeSubFragment(fragment: Fragment) {
        val entry = subFragments.entries.firstOrNull { fragment in it.value } ?: return
        val wasTop = entry.value.last() === fragment
        entry.value.remove(fragment)
        val tx = fragmentManager.beginTransaction()
        tx.remove(fragment)
        added.remove(fragment)
        if (wasTop && entry.key == currentPosition) revealTop(tx, entry.key)
        tx.commitAllowingStateLoss()
    }

    /** Drops every sub-fragment of tab [position], leaving its root. */
    fun removeAllSubViewFragment(position: Int) {
        val stack = subFragments[position] ?: return
        if (stack.isEmpty()) return
        val tx = fragmentManager.beginTransaction()
        stack.forEach {
            tx.remove(it)
            added.remove(it)
        }
        stack.clear()
        if (position == currentPosition) revealTop(tx, position)
        tx.commitAllowingStateLoss()
    }

    private fun revealTop(tx: FragmentTransaction, position: Int) {
        val top = topOf(position) ?: return
        if (added.add(top)) tx.add(id, top) else tx.show(top)
        tx.runOnCommit { if (top.isAdded) (top as? OnSubFragmentVisibleListener)?.onVisibleAgain() }
    }
}
