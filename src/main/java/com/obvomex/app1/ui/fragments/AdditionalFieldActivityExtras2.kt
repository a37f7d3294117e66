/*
 * Supplies ViewModel creation extras, taking them from the given producer if present, else from
 * the host activity's defaults.
 */
package com.obvomex.app1.ui.fragments

import androidx.lifecycle.viewmodel.CreationExtras

class AdditionalFieldActivityExtras2(private val extrasProducer: (() -> CreationExtras)?, private val fragment: androidx.fragment.app.Fragment) : (() -> CreationExtras) {
    override fun invoke() = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
