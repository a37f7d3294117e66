/*
 * Supplies the activity's default ViewModel factory each time it is invoked, for use in ViewModel
 * lookup.
 */
package com.obvomex.app1.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
