package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

private class ActivityCreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    /**
     * A supplied producer wins. Only without one are the activity's default creation extras used.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?:
        fragment.requireActivity().defaultViewModelCreationExtras
}
