package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import kotlin.jvm.internal.Ref

private class ComposeLoginPasswordHintCallback(
    private val passwdHint: Ref.ObjectRef<String>
): (String) -> UnitValue {
    override fun invoke(text: String): UnitValue {
        // This is a plain Ref rather than Compose state, so this write alone triggers no
        // recomposition.
        passwdHint.element = text
        return UnitValue
    }
}
