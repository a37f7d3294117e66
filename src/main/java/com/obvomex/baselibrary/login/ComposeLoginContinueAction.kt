/*
 * Guards the continue click: each call reads the shared isContinueEnabled flag and runs
 * continueButtonClick only while it is true.
 */
package com.obvomex.baselibrary.login

import kotlin.jvm.internal.Ref

private class ComposeLoginContinueAction(
    private val isContinueEnabled: Ref.BooleanRef,
    private val view: AMSLoginComposeView
): () -> Unit {
    override fun invoke(): Unit {
        if (isContinueEnabled.element) {
            view.continueButtonClick()
        }
        return Unit
    }
}
