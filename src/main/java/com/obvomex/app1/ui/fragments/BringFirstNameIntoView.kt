/*
 * Suspends while the given requester scrolls its attached content into view.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.relocation.BringIntoViewRequester

suspend fun bringFirstNameIntoView(bringIntoView: BringIntoViewRequester) {
    bringIntoView.bringIntoView()
}
