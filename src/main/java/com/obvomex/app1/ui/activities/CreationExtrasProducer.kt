/*
 * Supplies ViewModel creation extras, using the given producer's result when it is present and
 * otherwise the activity's default extras.
 */
package com.obvomex.app1.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(val extrasProducer: Function0<CreationExtras>?, val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
