/*
 * Resolves view-model creation extras: a non-null result from the optional producer wins,
 * otherwise the host activity's default extras are used.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider2(private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment) : Function0<CreationExtras> {
  override fun invoke(): CreationExtras {
    val producer = this.extrasProducer
    val extras: CreationExtras
    if (producer != null) {
      val produced: CreationExtras? = producer.invoke()
      if (produced != null) {
        extras = produced
        return extras
      }
    }

    // Reached when the producer is null or returned null; requireActivity throws if the fragment
    // is detached.
    extras = fragment.requireActivity().defaultViewModelCreationExtras
    return extras
  }
}
