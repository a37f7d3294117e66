package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue

/**
 * Shared action that does nothing and returns UnitValue without touching state.
 */
private object ResendOtpTextNoOp : () -> UnitValue {
    override fun invoke(): UnitValue {
        return UnitValue
    }
}
