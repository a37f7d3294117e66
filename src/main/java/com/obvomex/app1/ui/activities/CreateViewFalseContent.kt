/*
 * Composable lambda object that renders the given activity's CreateView with false.
 */
package com.obvomex.app1.ui.activities

import androidx.compose.runtime.Composable

class CreateViewFalseContent(val activity: AnimationActivity) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.CreateView(false)
}
