package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider : kotlin.jvm.internal.Lambda<CreationExtras>, () -> CreationExtras {
    private val extrasProducer: (() -> CreationExtras?)?
    private val fragment: Fragment

    /**
     * Arity 0 matches the no-argument invoke; the activity is looked up only when invoked, so the
     * fragment must be attached then.
     */
    constructor(extrasProducer: (() -> CreationExtras?)?, fragment: Fragment) : super(0) {
        this.extrasProducer = extrasProducer
        this.fragment = fragment
    }

    // Falls back to the activity's default extras when there is no producer or it yields null.
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
