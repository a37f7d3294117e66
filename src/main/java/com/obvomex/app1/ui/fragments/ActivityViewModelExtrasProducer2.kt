package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Utility function to provide a [CreationExtras] for a [Fragment] using the `requireActivity()` approach.
 * This function returns a [Function0] that, when invoked, provides the [CreationExtras] associated with
 * the activity of the fragment.
 *
 * @param extrasProducer An optional [Function0] that provides custom [CreationExtras] if available.
 * @return A function providing the [CreationExtras] for the fragment.
 */
inline fun Fragment.SecondActivityViewModelExtrasProducer(
    noinline extrasProducer: (() -> CreationExtras)?
): Function0<CreationExtras> = {
    extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
