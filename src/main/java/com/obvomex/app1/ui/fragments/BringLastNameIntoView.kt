/*
 * Suspends while the passed requester brings its attached content on screen.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.relocation.BringIntoViewRequester

suspend fun bringLastNameIntoView(bringIntoView: BringIntoViewRequester) {
    bringIntoView.bringIntoView()
}
