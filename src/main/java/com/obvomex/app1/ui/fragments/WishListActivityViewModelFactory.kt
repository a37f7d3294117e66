/*
 * Gives, on each call, the default ViewModel factory of the activity hosting the given fragment,
 * and requireActivity throws if the fragment is detached.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class WishListActivityViewModelFactory(val f : Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return f.requireActivity().defaultViewModelProviderFactory
    }
}
