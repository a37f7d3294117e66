package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Utility function to provide a [ViewModelStore] for a [Fragment] using the `requireActivity()` approach.
 * This function returns a [Function0] that, when invoked, provides the [ViewModelStore] associated with
 * the activity of the fragment.
 *
 * @return A function providing the [ViewModelStore] for the fragment.
 */
inline fun Fragment.SecondActivityViewModelStoreProducer(): Function0<ViewModelStore> = { requireActivity().viewModelStore }
