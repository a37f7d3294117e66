/*
 * Returns the host activity's default ViewModel factory; requireActivity throws when the fragment
 * is detached.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.ViewModelProvider

class AddressActivityFactory(private val fragment: androidx.fragment.app.Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
