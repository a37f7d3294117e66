/*
 * Supplies the activity's default ViewModelProvider.Factory, read at each invoke rather than
 * captured once.
 */
package com.obvomex.app1.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeActivityViewModelsDefault1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
