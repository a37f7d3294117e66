package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(val extrasProducer: (() -> CreationExtras?)?,val fragment: Fragment):
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Non-null extras from a supplied producer take priority; otherwise the activity's
        // defaults are used.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
