/*
 * Supplies the hosting activity's ViewModelStore, so view models obtained through it are scoped to
 * the activity.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class WishListFragmentSpecialActivityViewModelsDefault7(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
