/*
 * Supplies CreationExtras when invoked: the extras from the given producer, or, when that producer
 * is null, the default creation extras of the fragment's host activity.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

class ProductDetailsExtrasProducer8(
    private val extrasProducer: Function0<CreationExtras>?,
    private val thisActivityViewModels: Fragment,
) : kotlin.jvm.internal.Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
}
