/*
 * Supplies the host activity's ViewModelStore, so resulting view models share the activity's scope
 * and lifetime.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class LoginFragmentActivityViewModels4(
    val fragment: Fragment
) : Function0<ViewModelStore>
{
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
