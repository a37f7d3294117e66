/*
 * Returns the given producer's creation extras, or the host activity's default extras when no
 * producer was passed; throws if the fragment is unattached.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class HomeFragmentCreationExtrasProducer2(
    private val producer: (() -> CreationExtras)?,
    private val f: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = producer?.invoke()
        ?: f.requireActivity().defaultViewModelCreationExtras
}
