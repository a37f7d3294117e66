package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Utility function to provide a [ViewModelProvider.Factory] for a [Fragment] using the `requireActivity()` approach.
 * This function returns a [Function0] that, when invoked, provides the [ViewModelProvider.Factory] associated with
 * the activity of the fragment.
 *
 * @return A function providing the [ViewModelProvider.Factory] for the fragment.
 */
inline fun Fragment.SecondActivityViewModelFactoryProducer(): Function0<ViewModelProvider.Factory> =
    {
        requireActivity().defaultViewModelProviderFactory
    }
