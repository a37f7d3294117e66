/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there live as long as that
 * activity.
 */
package com.obvomex.app1.ui.fragments

class AdditionalFieldActivityStore(private val fragment: androidx.fragment.app.Fragment) :
    kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
