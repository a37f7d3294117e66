/*
 * Returns the host activity's default view model factory, looked up at each call, so the fragment
 * must be attached then.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class HomeFragmentViewModelFactoryProducer9(
    private val f: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = f.requireActivity().defaultViewModelProviderFactory
}
