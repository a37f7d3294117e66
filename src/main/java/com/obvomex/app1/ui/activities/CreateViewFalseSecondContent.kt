/*
 * A second composable lambda object that behaves the same way and renders the activity's
 * CreateView with false.
 */
package com.obvomex.app1.ui.activities

import androidx.compose.runtime.Composable

class CreateViewFalseSecondContent(val activity: AnimationActivity) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.CreateView(false)
}
