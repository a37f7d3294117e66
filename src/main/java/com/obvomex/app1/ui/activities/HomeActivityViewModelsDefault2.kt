/*
 * Returns the activity's ViewModelStore each time it is invoked, for lazy ViewModel lookup.
 */
package com.obvomex.app1.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeActivityViewModelsDefault2(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
