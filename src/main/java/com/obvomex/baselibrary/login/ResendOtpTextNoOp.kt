package com.obvomex.baselibrary.login

import common.UnitValue

/**
 * Shared action that does nothing and returns UnitValue.INSTANCE without touching state.
 */
private object ResendOtpTextNoOp : () -> UnitValue {
    override fun invoke(): UnitValue {
        return UnitValue.INSTANCE
    }
}
