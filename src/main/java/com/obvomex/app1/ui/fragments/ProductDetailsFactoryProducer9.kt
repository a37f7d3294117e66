/*
 * Each call looks up the given fragment's host activity and returns its default
 * ViewModelProvider.Factory, so it must run only while the fragment is attached.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

class ProductDetailsFactoryProducer9(private val thisActivityViewModels: Fragment) :
    kotlin.jvm.internal.Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
