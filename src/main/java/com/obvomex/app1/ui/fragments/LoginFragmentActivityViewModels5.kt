/*
 * Supplies CreationExtras from the optional producer, falling back to the host activity's default
 * extras. A missing producer and a producer that returns null lead to the same fallback.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class LoginFragmentActivityViewModels5(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : Function0<CreationExtras>
{
    override fun invoke(): CreationExtras {
        val function = extrasProducer
        return if(function != null) {
            val invoke = function.invoke()
            if(invoke != null) {
                invoke
            } else {
                // Reached when a producer exists but yields null, which gives the same result as
                // having no producer at all.
                fragment.requireActivity().defaultViewModelCreationExtras
            }
        } else {
            fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
