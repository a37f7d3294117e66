/*
 * Writes each received text into the shared passwdHint Ref, replacing any earlier value.
 */
package com.obvomex.baselibrary.login

import kotlin.jvm.internal.Ref

private class ComposeLoginPasswordHintCallback(
    private val passwdHint: Ref.ObjectRef<String>
): (String) -> Unit {
    override fun invoke(text: String): Unit {
        passwdHint.element = text
        return Unit
    }
}
