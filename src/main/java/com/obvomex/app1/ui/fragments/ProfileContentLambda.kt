/*
 * Composable wrapper that renders the profile fragment's screen through its CreateProfileView.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.Composable

class ProfileContentLambda(
    private val fragment: ProfileFragmentCompose
) {
    @Composable
    fun invoke() {
        fragment.CreateProfileView()
    }
}
