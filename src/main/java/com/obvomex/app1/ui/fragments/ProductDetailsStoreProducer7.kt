/*
 * Returns the host activity's ViewModelStore, so view models stored there are scoped to the
 * activity rather than the fragment.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class ProductDetailsStoreProducer7(private val thisActivityViewModels: Fragment) :
    kotlin.jvm.internal.Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
