/*
 * Supplies CreationExtras for an activity-scoped view model. The producer's result is used only
 * when both the producer and its result are non-null. Otherwise the host activity's default extras
 * are returned.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class LoginFragmentActivityViewModels2(
    val extrasProducer: (() -> CreationExtras?)?,
    val fragment: Fragment
) : Function0<CreationExtras>
{
    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if(producer != null) {
            val invoke = producer.invoke()
            if(invoke != null) {
                return invoke
            }
        }
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
