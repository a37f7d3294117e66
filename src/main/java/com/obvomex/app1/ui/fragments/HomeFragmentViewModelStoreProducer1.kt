/*
 * Returns the host activity's view model store, so view models obtained through it are shared at
 * activity scope.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class HomeFragmentViewModelStoreProducer1(
    private val f: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = f.requireActivity().viewModelStore
}
