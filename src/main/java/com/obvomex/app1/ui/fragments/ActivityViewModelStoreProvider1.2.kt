package com.obvomex.app1.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider1(private val fragment: Fragment) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore {
    // Uses the host activity's store, and requireActivity throws if the fragment is detached.
    return fragment.requireActivity().viewModelStore
  }
}
