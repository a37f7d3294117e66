/*
 * Supplies the hosting activity's default ViewModelProvider.Factory; requireActivity throws
 * IllegalStateException when the fragment has no activity.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class WishListFragmentSpecialActivityViewModelsDefault3(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
