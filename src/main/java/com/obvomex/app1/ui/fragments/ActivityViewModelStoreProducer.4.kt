package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

private class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    /**
     * ViewModels live in the activity's store and are shared across its fragments. Throws if
     * detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
