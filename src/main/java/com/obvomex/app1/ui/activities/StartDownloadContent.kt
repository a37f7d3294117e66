/*
 * Composable lambda object that renders the given activity's CreateResultView when invoked.
 */
package com.obvomex.app1.ui.activities

import androidx.compose.runtime.Composable

class StartDownloadContent(val activity: AnimationActivity) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = activity.CreateResultView()
}
