/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there live as long as that
 * activity.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.ViewModelStore

class AddressActivityStore(private val fragment: androidx.fragment.app.Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
