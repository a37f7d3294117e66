/*
 * Lazily supplies a fragment's view-model CreationExtras, preferring the given producer.
 */
package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Without a producer, uses the host activity's default extras.
 */
inline fun Fragment.ActivityViewModelExtrasProducer(
    noinline extrasProducer: (() -> CreationExtras)?
): Function0<CreationExtras> = {
    extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
