package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Uses the activity's default factory, read only when the lambda is invoked.
 */
inline fun Fragment.ActivityViewModelFactoryProducer(): Function0<ViewModelProvider.Factory> =
    {
        requireActivity().defaultViewModelProviderFactory
    }
