package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Scopes ViewModels to the activity; requireActivity throws when the fragment is not attached.
 */
inline fun Fragment.ActivityViewModelStoreProducer(): Function0<ViewModelStore> = { requireActivity().viewModelStore }
